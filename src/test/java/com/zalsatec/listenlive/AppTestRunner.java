package com.zalsatec.listenlive;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * android-all 35 ships old copies of a few org.apache.http.conn.* / org.apache.http.params.* classes,
 * and Robolectric's SandboxClassLoader prefers android-all's bytes for every class it acquires.
 * httpclient 4.5 then dies with NoSuchFieldError: INSTANCE (AllowAllHostnameVerifier) in
 * SSLConnectionSocketFactory.<clinit>. Not acquiring org.apache.http.* makes the sandbox delegate
 * those classes to the normal test classpath, where httpclient/httpcore come before android-all.
 *
 * The extra doNotAcquireClass is needed because InstrumentationConfiguration.equals/hashCode (4.18.1)
 * ignore packagesToNotAcquire: without it this config is "equal" to the stock one and Robolectric
 * reuses a cached sandbox made by a test class that ran with plain RobolectricTestRunner.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starting from the stock config keeps all other instrumentation rules. The class
        // exclusion repeats part of the package exclusion on purpose, so this config never equals
        // the stock one.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass("org.apache.http.conn.ssl.AllowAllHostnameVerifier")
                .build();
    }
}
