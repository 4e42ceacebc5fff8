// Stand-in for an internal of another build of the UMS face SDK (obfuscated package z7), which the
// other-build face activities import; not served: hands on to this build's DialogHelper.
package z7;

import android.app.Activity;

import com.chinaums.face.sdk.util.DialogHelper;

public class DialogUtil {

    /**
     * 单按钮提示框，按钮文字为空时用“确定”
     */
    public static void showDialog(Activity activity, String msg, String btn, boolean cancelable, PermissionCallback callback) {
        DialogHelper.showDialog(activity, msg, btn == null ? "确定" : btn, cancelable, callback);
    }

    public static class LoadingDialog extends DialogHelper.LoadingDialog {
        public LoadingDialog(Activity activity, String message, boolean cancelable, int style) {
            super(activity, message, cancelable, style);
        }
    }
}
