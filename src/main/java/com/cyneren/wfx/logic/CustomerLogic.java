/*
 * Deletes a locally stored customer by customer id through a CustomerDao created once per
 * instance.
 */
package com.cyneren.wfx.logic;

import com.cyneren.wfx.db.CustomerDao;

public class CustomerLogic {
    private CustomerDao customerDao;

    public CustomerLogic() {
        customerDao = new CustomerDao();
    }

    public void deleteMemberBeanByCustomerId(String customer_id){
        customerDao.deleteCustomerByCustomerId(customer_id);
    }

}
