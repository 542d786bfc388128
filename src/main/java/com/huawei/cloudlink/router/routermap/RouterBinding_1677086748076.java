/*
 * Supplies a second URL-to-activity table, for contact pages and a hybrid web view, built new on
 * each bind call.
 */
package com.huawei.cloudlink.router.routermap;

import java.util.HashMap;

public class RouterBinding_1677086748076 {


    public HashMap<String, String> bind() {
        // Every key except galaxy uses the activity's simple name as its path, and none of them
        // has a query part.
        HashMap<String, String> hashMap = new HashMap();
        // Put url and its matched page class name here
        
hashMap.put("cloudlink://hwmeeting/AddContactActivity","com.huawei.contact.AddContactActivity");
hashMap.put("cloudlink://hwmeeting/ContactPageActivity","com.huawei.contact.ContactPageActivity");
hashMap.put("cloudlink://hwmeeting/EditContactActivity","com.huawei.contact.EditContactActivity");
hashMap.put("cloudlink://hwmeeting/galaxy","com.huawei.hwmclink.webview.view.GalaxyHybridActivity");
hashMap.put("cloudlink://hwmeeting/ContactDetailActivity","com.huawei.contact.ContactDetailActivity");
hashMap.put("cloudlink://hwmeeting/ContactSearchActivity","com.huawei.contact.ContactSearchActivity");
        
        return hashMap;
    }
}
