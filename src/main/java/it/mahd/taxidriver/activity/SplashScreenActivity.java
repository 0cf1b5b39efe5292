/*
 * Type choice and routing happen in the hosted fragment; this activity only supplies the container
 * and the two ways out.
 */
package it.mahd.taxidriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import it.mahd.taxidriver.Main;
import it.mahd.taxidriver.R;
import it.mahd.taxidriver.fragment.SelectTypeFragment;

/**
 * Launcher: hosts SelectTypeFragment, which picks the account type and calls startLogin, or calls
 * startMain when a token is stored.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.splash_container, new SelectTypeFragment())
                    .commit();
        }
    }

    public void startMain() {
        startActivity(new Intent(this, Main.class));
        finish();
    }

    public void startLogin() {
        // There is no finish here, so pressing back on the login screen returns to type selection.
        startActivity(new Intent(this, LoginActivity.class));
    }
}
