package jp.co.elvirel.happymailapp.context;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.common.ActivityStack;
import jp.co.elvirel.happymailapp.common.MyLifecycleHandler;
import jp.co.elvirel.happymailapp.mqtt.MqttHandler;
import jp.co.elvirel.happymailapp.utils.HappyTimeUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

/**
 * The app's Application as the tests run it (Robolectric takes Test + the manifest's Application
 * by name): the real HpmContext, started as a new process starts it. All tests share one JVM, so
 * what the previous test's process kept in statics is set back first (HpmContext's statics as the
 * class was loaded, the Picasso singleton that HpmContext.onCreate sets once per process,
 * PreferenceUtils' opened preferences, FileProvider's roots, the activity stack, the lifecycle counters, HappyTimeUtils' timer,
 * WorkManager's and androidx.startup's instances, the process lifecycle's counts), and the manifest's
 * start-up provider is created before onCreate, as the system does (Robolectric creates no provider
 * by itself, and leaves the process name that WorkManager checks unset). When a test ends, its
 * process ends: its screens are destroyed and its requests still under
 * way end before the next test resets the server (their answers then go with this test's looper).
 */
public class TestHpmContext extends HpmContext implements TestLifecycleApplication {
    /** HpmContext's static fields as a new process has them (taken when the class is first loaded). */
    private static final Map<Field, Object> FRESH = new HashMap<>();

    static {
        try {
            for (Field f : HpmContext.class.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getName().equals("instance")) {
                    f.setAccessible(true);
                    FRESH.put(f, f.get(null));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        try {
            for (Map.Entry<Field, Object> e : FRESH.entrySet()) e.getKey().set(null, e.getValue());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        initializeHpmContextBySelf(); // what the constructor sets, again over the values set back
        set(Picasso.class, "singleton", null);
        set(PreferenceUtils.class, "myPref", null);
        set(ActivityStack.class, "stackList", new HashMap<>());
        set(MyLifecycleHandler.class, "instance", null);
        HappyTimeUtils.INSTANCE.setTimer_(null);
        HappyTimeUtils.INSTANCE.setStatus(HappyTimeUtils.Status.NONE);
        HappyTimeUtils.INSTANCE.getList().clear();
        try { // FileProvider's roots, kept per authority: each test's process has new files dirs
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        set(WorkManagerImpl.class, "sDefaultInstance", null);
        set(WorkManagerImpl.class, "sDelegatedInstance", null);
        set(AppInitializer.class, "sInstance", null);
        Object owner = ProcessLifecycleOwner.get(); // one object for the JVM: no screen of this process started yet
        set(ProcessLifecycleOwner.class, owner, "startedCounter", 0);
        set(ProcessLifecycleOwner.class, owner, "resumedCounter", 0);
        set(ProcessLifecycleOwner.class, owner, "pauseSent", true);
        set(ProcessLifecycleOwner.class, owner, "stopSent", true);
        getApplicationInfo().processName = getPackageName(); // a device's default; Robolectric leaves it null
        Robolectric.buildContentProvider(InitializationProvider.class).create();
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        AppDriver.finishAll();
        MqttHandler.getInstance().disconnect(); // a process ends with its connections
        try {
            Field f = Requestor.class.getDeclaredField("client_");
            f.setAccessible(true);
            OkHttpClient client = (OkHttpClient) f.get(null);
            long end = System.currentTimeMillis() + 3000;
            while (client != null && client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> cls, String field, Object value) {
        set(cls, null, field, value);
    }

    private static void set(Class<?> cls, Object of, String field, Object value) {
        try {
            Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(of, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
