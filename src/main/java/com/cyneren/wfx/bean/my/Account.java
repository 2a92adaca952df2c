/*
 * Holds a user's account data in three sections: a payout account, authentication details and
 * capital balances. Each section is a Serializable inner class, reached through the outer getters
 * and setters. Every value is stored as a String, so amounts, ids and timestamps must be parsed by
 * callers before any arithmetic or comparison.
 */
package com.cyneren.wfx.bean.my;

import java.io.Serializable;

public class Account implements Serializable{

    /**
     * Each of the three sections stays null until its setter is called.
     */
    private Account_infoEntity account_info;
    private Auth_infoEntity      auth_info;
    private Capital_infoEntity   capital_info;

    public void setAccount_info(Account_infoEntity account_info) {this.account_info = account_info;}

    public void setAuth_info(Auth_infoEntity auth_info) {this.auth_info = auth_info;}

    public void setCapital_info(Capital_infoEntity capital_info) {this.capital_info = capital_info;}

    public Account_infoEntity getAccount_info() {return account_info;}

    public Auth_infoEntity getAuth_info() {return auth_info;}

    public Capital_infoEntity getCapital_info() {return capital_info;}

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing Account. Java
     * serialization of an entity therefore also writes that outer Account, which needs the outer
     * class to stay Serializable.
     */
    public class Account_infoEntity implements Serializable {

        private String bank;
        private String update_time;
        private String account_id;
        private String create_time;
        /**
         * Kept as a String, so leading zeros and long digit runs survive without numeric
         * conversion.
         */
        private String num;
        private String name;

        public void setBank(String bank) {this.bank = bank;}

        public void setUpdate_time(String update_time) {this.update_time = update_time;}

        public void setAccount_id(String account_id) {this.account_id = account_id;}

        public void setCreate_time(String create_time) {this.create_time = create_time;}

        public void setNum(String num) {this.num = num;}

        public void setName(String name) {this.name = name;}

        /**
         * id and type are declared at the bottom of the class; Java lets methods written above a
         * field's declaration use it.
         */
        public void setId(String id) {this.id = id;}

        public void setType(String type) {this.type = type;}

        public String getBank() {return bank;}

        public String getUpdate_time() {return update_time;}

        public String getAccount_id() {return account_id;}

        public String getCreate_time() {return create_time;}

        public String getNum() {return num;}

        public String getName() {return name;}

        public String getId() {return id;}

        public String getType() {return type;}

        private String id;
        private String type;

    }

    public class Auth_infoEntity implements Serializable {

        /**
         * A String rather than a boolean, and this class attaches no meaning to its values.
         */
        private String authenticated;
        private String supplier_title;
        private String mobile;
        private String supplier_id;

        public void setAuthenticated(String authenticated) {this.authenticated = authenticated;}

        public void setSupplier_title(String supplier_title) {this.supplier_title = supplier_title;}

        public void setMobile(String mobile) {this.mobile = mobile;}

        public void setSupplier_id(String supplier_id) {this.supplier_id = supplier_id;}

        public String getAuthenticated() {return authenticated;}

        public String getSupplier_title() {return supplier_title;}

        public String getMobile() {return mobile;}

        public String getSupplier_id() {return supplier_id;}
    }

    /**
     * Same inner-class rule as the other sections: creating one needs an existing Account, written
     * as account.new Capital_infoEntity().
     */
    public class Capital_infoEntity implements Serializable {

        private String score;
        private String thirdpart_id;
        /**
         * This section uses created_at and updated_at, while Account_infoEntity uses create_time
         * and update_time; both pairs are plain Strings.
         */
        private String updated_at;
        private String withdraw_freeze;
        /**
         * Balances and freezes are Strings. Parsing with BigDecimal rather than double keeps
         * decimal sums exact.
         */
        private String account_amount;
        private String created_at;
        private String deposit;
        private String deposit_freeze;
        private String id;
        private String type;
        private String withdraw;

        public void setScore(String score) {this.score = score;}

        public void setThirdpart_id(String thirdpart_id) {this.thirdpart_id = thirdpart_id;}

        public void setUpdated_at(String updated_at) {this.updated_at = updated_at;}

        public void setWithdraw_freeze(String withdraw_freeze) {this.withdraw_freeze = withdraw_freeze;}

        public void setAccount_amount(String account_amount) {this.account_amount = account_amount;}

        public void setCreated_at(String created_at) {this.created_at = created_at;}

        public void setDeposit(String deposit) {this.deposit = deposit;}

        public void setDeposit_freeze(String deposit_freeze) {this.deposit_freeze = deposit_freeze;}

        public void setId(String id) {this.id = id;}

        public void setType(String type) {this.type = type;}

        public void setWithdraw(String withdraw) {this.withdraw = withdraw;}

        public String getScore() {return score;}

        public String getThirdpart_id() {return thirdpart_id;}

        public String getUpdated_at() {return updated_at;}

        public String getWithdraw_freeze() {return withdraw_freeze;}

        public String getAccount_amount() {return account_amount;}

        public String getCreated_at() {return created_at;}

        public String getDeposit() {return deposit;}

        public String getDeposit_freeze() {return deposit_freeze;}

        public String getId() {return id;}

        public String getType() {return type;}

        public String getWithdraw() {return withdraw;}
    }
}
