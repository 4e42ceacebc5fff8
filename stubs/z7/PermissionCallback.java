// Stand-in for an internal of another build of the UMS face SDK (obfuscated package z7), which
// FaceDetectActivity imports; not served: the dialog's confirm callback.
package z7;

import com.chinaums.face.sdk.util.BaseDialogCallBack;

public interface PermissionCallback extends BaseDialogCallBack {
}
