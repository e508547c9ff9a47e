/*
 * Single callback object that implements five unrelated listener interfaces and forwards each call
 * to a static helper, passing along the two objects it was built with. The integer code picks the
 * helper only in then and execute; the other three callbacks ignore it. Whoever builds an instance
 * must pair the code with objects of the types the chosen branch casts to, or the call fails with
 * ClassCastException.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexingTrigger;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.Model;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FetchedAppSettings;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

import java.io.File;
import java.util.Date;
import java.util.Map;

import kotlinx.coroutines.Deferred;

public final class a_2 implements CallbackToFutureAdapter.Resolver, ViewIndexingTrigger.OnShakeListener, FileDownloadTask.Callback, SynchronizationGuard.CriticalSection, Continuation {
    // Selects which target the shared callbacks dispatch to.
    public final int a;
    /**
     * Dispatch target or first argument, cast per branch to the type that branch expects.
     */
    public final Object b;
    /**
     * Second argument for the chosen helper; its type also depends on the code in a.
     */
    public final Object c;

    public a_2(int i, Object obj, Object obj2) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The code is not consulted here: b must always be a Deferred, and c is passed through
        // unchanged with the completer.
        return CoroutineAdapterKt.a((Deferred) this.b, this.c, completer);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        Object target = this.b;
        Object obj = this.c;
        int i = this.a;
        // Codes 5 and 6 go to the fetch handler with c as a Date or a Map; every other code, for
        // example 3, falls to the realtime client and needs c to be a Task.
        switch (i) {
            case 5:
                return ConfigFetchHandler.c((ConfigFetchHandler) target, (Date) obj, task);
            case 6:
                return ConfigFetchHandler.d((ConfigFetchHandler) target, (Map) obj, task);
            default:
                return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) target, (Task) obj, task);
        }
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        int i = this.a;
        Object obj = this.c;
        Uploader uploader = (Uploader) this.b;
        // Code 3 reads c as an Iterable; any other code reads it as a Map, and b must be an
        // Uploader in both cases.
        switch (i) {
            case 3:
                return Uploader.e(uploader, (Iterable) obj);
            default:
                return Uploader.h(uploader, (Map) obj);
        }
    }

    @Override // com.facebook.appevents.internal.FileDownloadTask.Callback
    public final void onComplete(File file) {
        ModelManager.TaskHandler.Companion companion = (ModelManager.TaskHandler.Companion) null;
        companion.b((ModelManager.TaskHandler) this.b, (Model) this.c, file);
    }

    @Override // com.facebook.appevents.codeless.ViewIndexingTrigger.OnShakeListener
    public final void onShake() {
        // Here b must be the fetched settings and c a String.
        CodelessManager.b((FetchedAppSettings) this.b, (String) this.c);
    }
}
