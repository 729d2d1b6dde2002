// Stand-in for RxPermissions 0.9 (rxpermissions2): asks for runtime permissions through a headless fragment.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits true once when every permission is granted, false when any is refused. */
    public Observable<Boolean> request(final String... permissions) {
        final List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        // With no permissions given this emits true, where the library throws
        // IllegalArgumentException; which permissions are missing is also settled when request is
        // called, not when the Observable is subscribed to as in the library.
        if (missing.isEmpty()) return Observable.just(true);
        return Observable.create(emitter -> {
            RequestFragment f = new RequestFragment();
            f.permissions = missing.toArray(new String[0]);
            f.emitter = emitter;
            activity.getFragmentManager().beginTransaction().add(f, "RxPermissions").commitAllowingStateLoss();
        });
    }

    /** True when every permission not yet granted should show a rationale. */
    public Observable<Boolean> shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) return Observable.just(false);
        }
        return Observable.just(true);
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            else requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            boolean granted = grantResults.length == perms.length;
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (emitter != null) {
                emitter.onNext(granted);
                emitter.onComplete();
            }
        }
    }
}
