package com.cyneren.wfx.bean.my;

/**
 * The user's passport: flags and the profile (userinfo).
 */
public class Passport {
    public int is_protected;
    public int is_seed;
    /**
     * has_bind is an int flag, and passport_id is the only other field with a getter. The
     * remaining flags are read from the fields.
     */
    public int has_bind;
    public String spreader_possport_id;
    public String passport_id;
    public UserinfoEntity userinfo;

    public String getPassport_id() {
        return passport_id;
    }

    public int getHas_bind() {
        return has_bind;
    }

    public void setPassport_id(String passport_id) {
        this.passport_id = passport_id;
    }

    public UserinfoEntity getUserinfo() {
        return userinfo;
    }

    /**
     * gender 1 male, 2 female, else not set.
     */
    public static class UserinfoEntity {
        /**
         * The profile has its own passport_id beside the outer one. Nothing here keeps the two
         * equal, so set both when either one changes.
         */
        private String passport_id;
        private String nickname;
        public String mobile;
        public String email;
        private String avatar;
        public int gender;
        public String location;
        private String signature;

        public String getPassport_id() {
            return passport_id;
        }

        public void setPassport_id(String passport_id) {
            this.passport_id = passport_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public String getLocation() {
            return location;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getGenderToString() {
            // 1 gives the male label and 2 gives the female label. Anything else, including the 0
            // left when gender is absent, gives the not-set label.
            return gender == 1 ? "男" : gender == 2 ? "女" : "未设置";
        }
    }
}
