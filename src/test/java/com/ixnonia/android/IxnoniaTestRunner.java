package com.ixnonia.android;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Takes httpclient's org.apache.http classes from the class path instead of android-all's old
 * copies, and loads the stand-in server outside the sandbox so one server serves every test.
 * A test's feed requests end with it: a reply that came later would reach the main looper while
 * the next test sets up.
 */
public class IxnoniaTestRunner extends RobolectricTestRunner {
    public IxnoniaTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("com.ixnonia.stubs.")
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
                .build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    public static final class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void afterTest(Method method) {
            // stopped first, so a request that a background task adds later is never sent
            com.android.volley.RequestQueue queue = ((IxnoNiaApp) RuntimeEnvironment.getApplication()).getQueue();
            queue.stop();
            queue.cancelAll(request -> true);
            super.afterTest(method);
        }
    }
}
