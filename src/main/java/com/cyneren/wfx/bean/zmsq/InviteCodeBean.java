/*
 * Data holder for a counted list of register codes, each with owner and user ids, an int status
 * and a supplier id, plus a sample-data builder.
 */
package com.cyneren.wfx.bean.zmsq;

import com.cyneren.wfx.bean.BaseData;

import java.util.ArrayList;
import java.util.List;

public class InviteCodeBean extends BaseData{

    public int count;
    public List<RegisterCode> register_code_arr;

    public static class RegisterCode {

        public String code;
        public String owner_id;
        public String user_b_id;
        public String user_passport_id;
        public int status;
        public String supplier_id;
    }

    /**
     * Builds 20 sample codes that share one code string; status follows index parity, so index 0
     * gets 0 and index 3 gets 1, ten of each.
     */
    public static List<RegisterCode> initTestData(){
        List<RegisterCode> arr = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            RegisterCode code = new RegisterCode();
            code.code = "12345678";
            if (i%2 != 0){
                code.status = 1;
            } else{
                code.status = 0;
            }
            arr.add(code);
        }
        return arr;
    }
}
