package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenlanix.android.activity.PrivacyPolicyActivityDHM;

/**
 * Makes the terms line of a dialog open the terms and conditions page.
 */
public class TncLinkHelper {

    public TncLinkHelper(Activity activity, View tncView) {
        tncView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, PrivacyPolicyActivityDHM.class);
            intent.putExtra("control", "tnc");
            activity.startActivity(intent);
        });
    }
}
