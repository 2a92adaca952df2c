// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2, not served): asks the platform for runtime
// permissions through a headless fragment of the activity and reports each answer as an Observable.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /** One value: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).buffer(permissions.length).map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> answers) {
                for (Permission p : answers) {
                    if (!p.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** One Permission for each name, in the order given. Call on the main thread. */
    public Observable<Permission> requestEach(final String... permissions) {
        // With no names, this stub completes without asking or emitting, unlike RxPermissions,
        // which throws IllegalArgumentException.
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                final List<String> missing = new ArrayList<>();
                for (String name : permissions) {
                    if (!isGranted(name)) {
                        missing.add(name);
                    }
                }
                if (missing.isEmpty()) {
                    for (String name : permissions) {
                        emitter.onNext(new Permission(name, true));
                    }
                    emitter.onComplete();
                    return;
                }
                requestFragment().request(missing.toArray(new String[0]), new Runnable() {
                    @Override
                    public void run() {
                        for (String name : permissions) {
                            boolean granted = isGranted(name);
                            emitter.onNext(new Permission(name, granted));
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    private boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RequestFragment requestFragment() {
        FragmentManager fm = mActivity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    /** Headless fragment that receives the platform's answer. */
    public static class RequestFragment extends Fragment {
        private final List<Runnable> mPending = new ArrayList<>();

        void request(String[] permissions, Runnable onResult) {
            mPending.add(onResult);
            requestPermissions(permissions, mPending.size());
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode >= 1 && requestCode <= mPending.size() && mPending.get(requestCode - 1) != null) {
                Runnable onResult = mPending.set(requestCode - 1, null);
                onResult.run();
            }
        }
    }
}
