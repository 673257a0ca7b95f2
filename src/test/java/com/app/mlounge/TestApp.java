/*
 * Subclasses App only so that Retrofit picks its platform under the Dalvik VM name before the
 * app's own startup runs.
 */
package com.app.mlounge;

/**
 * The application Robolectric runs in place of App in every test here (it picks "Test" plus the
 * manifest's application class name). Retrofit chooses from the system property java.vm.name
 * where its callbacks run: only on "Dalvik", as on a device, does it post them to the main looper.
 * Robolectric's JVM has another name, so callbacks would run on OkHttp's threads and touch views
 * there. This sets the name while Retrofit picks its platform and restores it at once, so OkHttp
 * still picks its JVM platform.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Loading with initialize true runs the platform class's static setup now, while the
            // property reads Dalvik.
            Class.forName("retrofit2.Platform", true, TestApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
        // The app's own startup comes last, so its clients see the platform already chosen.
        super.onCreate();
    }
}
