// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), written from the app's calls.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions and reports each answer as a Permission. Permissions already granted
 * are reported at once; the others are asked from the system through a headless fragment, which
 * receives the result.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    /**
     * Only an activity is taken here; the library also has a constructor that takes a Fragment.
     */
    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits one Permission per requested name once subscribed: granted ones at once, the others as
     * the system answers.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                List<Observable<Permission>> answers = new ArrayList<>();
                List<String> toAsk = new ArrayList<>();
                PermissionsFragment fragment = null;
                for (String name : permissions) {
                    // Unlike the library, a permission that device policy has revoked is not
                    // reported as denied at once; it is asked like any other.
                    if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                        answers.add(Observable.just(new Permission(true)));
                        continue;
                    }
                    if (fragment == null) {
                        fragment = getFragment();
                    }
                    PublishSubject<Permission> subject = fragment.subjects.get(name);
                    if (subject == null) {
                        // Not already being asked.
                        subject = PublishSubject.create();
                        fragment.subjects.put(name, subject);
                        toAsk.add(name);
                    }
                    answers.add(subject);
                }
                if (!toAsk.isEmpty()) {
                    fragment.requestPermissions(toAsk.toArray(new String[0]), REQUEST_CODE);
                }
                // merge, not concat: every subject is subscribed before any answer can come in.
                return Observable.merge(answers);
            }
        });
    }

    private PermissionsFragment getFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * Viewless fragment that makes the system request and hands each answer to its subject.
     */
    public static class PermissionsFragment extends Fragment {

        final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject == null) {
                    continue;
                }
                subject.onNext(new Permission(i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED));
                subject.onComplete();
            }
        }
    }
}
