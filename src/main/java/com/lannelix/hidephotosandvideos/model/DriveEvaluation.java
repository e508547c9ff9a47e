/*
 * Process-wide static slots for a Drive client, its credential, and the account name and email;
 * each is null until something assigns it.
 */
package com.lannelix.hidephotosandvideos.model;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.drive.Drive;

public class DriveEvaluation {

    public static Drive driveOBJECT;
    public static GoogleAccountCredential credentialOBJECT;
    public static String accountNAME;
    public static String accountEMAIL;
}
