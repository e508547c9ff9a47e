package com.lannelix.hidephotosandvideos.cloudservices;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.drive.Drive;

import java.io.IOException;

/**
 * Builds every Drive client of the app. By default the clients talk to Google Drive at its real
 * address. When the Java system property {@value #ROOT_URL_PROPERTY} holds a URL (for example
 * http://127.0.0.1:8089/), the clients talk to the Drive server at that URL instead (the local
 * stand-in used by runs and tests) and authorize with the selected account's name as the bearer
 * token, so that server keeps each account's files apart.
 */
public final class DriveServiceFactory {

    public static final String ROOT_URL_PROPERTY = "hidephotos.drive.rootUrl";

    private DriveServiceFactory() {
    }

    /**
     * True when the Drive clients talk to a server set by {@value #ROOT_URL_PROPERTY}; such a
     * server needs neither Play Services nor a Google token.
     */
    public static boolean usesLocalServer() {
        String rootUrl = System.getProperty(ROOT_URL_PROPERTY);
        return rootUrl != null && !rootUrl.trim().isEmpty();
    }

    public static Drive.Builder builder(HttpTransport transport, JsonFactory jsonFactory,
                                        final HttpRequestInitializer initializer) {
        if (!usesLocalServer()) {
            return new Drive.Builder(transport, jsonFactory, initializer);
        }
        HttpRequestInitializer localInitializer = new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest request) throws IOException {
                if (initializer instanceof GoogleAccountCredential) {
                    String account = ((GoogleAccountCredential) initializer).getSelectedAccountName();
                    request.getHeaders().setAuthorization("Bearer " + (account == null ? "" : account));
                } else if (initializer != null) {
                    initializer.initialize(request);
                }
            }
        };
        String root = System.getProperty(ROOT_URL_PROPERTY).trim();
        Drive.Builder builder = new Drive.Builder(transport, jsonFactory, localInitializer);
        builder.setRootUrl(root.endsWith("/") ? root : root + "/");
        return builder;
    }
}
