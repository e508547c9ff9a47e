package com.lannelix.hidephotosandvideos.utils;

import com.lannelix.hidephotosandvideos.MyPolicyReceiver;

/**
 * The device-admin receiver the manifest declares (with @xml/policies) and AgreementActivity /
 * MainActivity activate; it logs the admin callbacks as MyPolicyReceiver does.
 */
public class MyAdmin extends MyPolicyReceiver {
}
