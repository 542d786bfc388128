package com.huawei.cloudlink.router.routermap;

import java.util.HashMap;

public class RouterBinding_1677086661516 {


    public HashMap<String, String> bind() {
        // Adding a route means adding one put line. A repeated key would replace the earlier class
        // name, because HashMap.put overwrites.
        HashMap<String, String> hashMap = new HashMap();
        // Put url and its matched page class name here
        
hashMap.put("cloudlink://hwmeeting/conf?action=confparticipant","com.huawei.hwmconf.presentation.view.activity.ParticipantActivity");
hashMap.put("cloudlink://hwmeeting/conf?action=phoneverification","com.huawei.hwmconf.presentation.view.activity.PhoneVerificationActivity");
hashMap.put("cloudlink://hwmeeting/cameradirection","com.huawei.hwmconf.presentation.view.activity.CameraDirectionActivity");
hashMap.put("cloudlink://hwmeeting/conf?action=languagechannel","com.huawei.hwmconf.presentation.view.activity.LanguageChannelActivity");
hashMap.put("cloudlink://hwmeeting/conf?action=inmeeting","com.huawei.hwmconf.presentation.view.activity.InMeetingActivity");
hashMap.put("cloudlink://hwmeeting/conf?action=webinarconfparticipant","com.huawei.hwmconf.presentation.view.activity.WebinarParticipantActivity");
hashMap.put("cloudlink://hwmeeting/conf?action=phoneverifyinput","com.huawei.hwmconf.presentation.view.activity.PhoneVerifyInputActivity");
hashMap.put("cloudlink://hwmeeting/conf?action=transferchairparticipant","com.huawei.hwmconf.presentation.view.activity.TransferChairParticipantActivity");
hashMap.put("cloudlink://hwmeeting/conf?action=virtualbg","com.huawei.hwmconf.presentation.view.activity.VirtualBackgroundActivity");
hashMap.put("cloudlink://hwmeeting/networkdetection","com.huawei.hwmconf.presentation.view.activity.NetworkDetectionActivity");
hashMap.put("cloudlink://hwmeeting/conf?action=confsetting","com.huawei.hwmconf.presentation.view.activity.ConfSettingActivity");
hashMap.put("cloudlink://hwmeeting/conf?action=confmsg","com.huawei.hwmchat.view.activity.ConfMsgActivity");
        
        return hashMap;
    }
}
