/*
 * Plain data holder for login information: a status block (error code, message and id), an access
 * token, a two-dimension token and a list of authentication methods, each of which can carry its
 * own list of steps. Values are reached only through getters and setters. The nested classes are
 * static, so they can be created without an outer instance. Nothing here validates or links
 * fields, so callers must fill and check them.
 */
package net.quaravo.vpn;

import java.util.List;

public class VpnLoginInfoBean {

    /**
     * Unset int fields stay 0 and unset strings and lists stay null, so a bean that was never
     * populated reports error 0.
     */
    private int error;
    private int dev_type;
    /**
     * Index into aaa_method. Nothing here checks it against the list size, and an unset value of 0
     * points at the first entry.
     */
    private int def_method_idx;
    private int err_msd_id;
    /**
     * rank_on and rank_method_idx are stored as plain ints, and no code here ties rank_method_idx
     * to the bounds of aaa_method.
     */
    private int rank_on;
    private int rank_method_idx;
    private String err_msg;
    private String access_token;
    private String aaa_twodimen_token;
    /**
     * This count is kept apart from aaa_method, and setting one never updates the other, so the
     * two can disagree; only the list's own size matches its contents.
     */
    private int aaa_method_num;
    /**
     * setAaa_method stores the caller's list reference and getAaa_method returns that same
     * reference, so changes made through either side show up in the bean.
     */
    private List<AaaMethodDTO> aaa_method;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getDev_type() {
        return dev_type;
    }

    public void setDev_type(int dev_type) {
        this.dev_type = dev_type;
    }

    public int getDef_method_idx() {
        return def_method_idx;
    }

    public void setDef_method_idx(int def_method_idx) {
        this.def_method_idx = def_method_idx;
    }

    public int getErr_msd_id() {
        return err_msd_id;
    }

    public void setErr_msd_id(int err_msd_id) {
        this.err_msd_id = err_msd_id;
    }

    public int getRank_on() {
        return rank_on;
    }

    public void setRank_on(int rank_on) {
        this.rank_on = rank_on;
    }

    public int getRank_method_idx() {
        return rank_method_idx;
    }

    public void setRank_method_idx(int rank_method_idx) {
        this.rank_method_idx = rank_method_idx;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAaa_twodimen_token() {
        return aaa_twodimen_token;
    }

    public void setAaa_twodimen_token(String aaa_twodimen_token) {
        this.aaa_twodimen_token = aaa_twodimen_token;
    }

    public int getAaa_method_num() {
        return aaa_method_num;
    }

    public void setAaa_method_num(int aaa_method_num) {
        this.aaa_method_num = aaa_method_num;
    }

    public List<AaaMethodDTO> getAaa_method() {
        return aaa_method;
    }

    public void setAaa_method(List<AaaMethodDTO> aaa_method) {
        this.aaa_method = aaa_method;
    }

    /**
     * One authentication method entry: name and description, target server, numeric type and
     * action, a certificate id type and value pair, URLs for a verification code and an SMS code,
     * and optional multi-step follow-ups.
     */
    public static class AaaMethodDTO {

        private String name;
        private String desc;
        private String server;
        private String server_desc;
        private int type;
        private int action;
        private int cert_id_type;
        private String cert_id_value;
        /**
         * Like aaa_method_num, this count is independent of multi_steps and is not derived from
         * its length.
         */
        private int multi_step_num;
        /**
         * Both URLs are plain strings with no format check here, and either is null if never set.
         */
        private String vcode_url;
        private String sms_url;
        /**
         * Shared by reference in the same way as aaa_method, through setMulti_steps and
         * getMulti_steps.
         */
        private List<MultiStepsDTO> multi_steps;

        public List<MultiStepsDTO> getMulti_steps() {
            return multi_steps;
        }

        public void setMulti_steps(List<MultiStepsDTO> multi_steps) {
            this.multi_steps = multi_steps;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getServer_desc() {
            return server_desc;
        }

        public void setServer_desc(String server_desc) {
            this.server_desc = server_desc;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public int getCert_id_type() {
            return cert_id_type;
        }

        public void setCert_id_type(int cert_id_type) {
            this.cert_id_type = cert_id_type;
        }

        public String getCert_id_value() {
            return cert_id_value;
        }

        public void setCert_id_value(String cert_id_value) {
            this.cert_id_value = cert_id_value;
        }

        public int getMulti_step_num() {
            return multi_step_num;
        }

        public void setMulti_step_num(int multi_step_num) {
            this.multi_step_num = multi_step_num;
        }

        public String getVcode_url() {
            return vcode_url;
        }

        public void setVcode_url(String vcode_url) {
            this.vcode_url = vcode_url;
        }

        public String getSms_url() {
            return sms_url;
        }

        public void setSms_url(String sms_url) {
            this.sms_url = sms_url;
        }

        /**
         * One step of a multi-step method. It repeats the server, server_desc, type and action
         * fields of its parent entry but not the name, certificate or URL fields.
         */
        public static class MultiStepsDTO {

            private String server;
            private String server_desc;
            private int type;
            private int action;

            public String getServer() {
                return server;
            }

            public void setServer(String server) {
                this.server = server;
            }

            public String getServer_desc() {
                return server_desc;
            }

            public void setServer_desc(String server_desc) {
                this.server_desc = server_desc;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getAction() {
                return action;
            }

            public void setAction(int action) {
                this.action = action;
            }
        }
    }
}
