/*
 * Holds one environment check: a display name, whether it has been checked, and a check type that
 * callers read back through getType.
 */
package net.quaravo.vpn.bean;

/**
 * 一项环境检查: 显示名称, 是否已检查, 检查类型(EnvConstant.CHECK_TYPE_*)
 */
public class EnvCheckBean {

    private String name;
    private boolean checked;
    private String type;

    public EnvCheckBean(String name, boolean checked, String type) {
        this.name = name;
        this.checked = checked;
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
