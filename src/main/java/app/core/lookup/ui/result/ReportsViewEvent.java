package app.core.lookup.ui.result;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.lorvatix.ReverseLookup.R;

import java.util.HashMap;

/**
 * Arguments for the result-to-reports action: the phoneNumber whose reports are shown.
 */
public class ReportsViewEvent implements NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * The marker is ignored and may be null.
     */
    public ReportsViewEvent(Object marker) {
    }

    @Override
    public Bundle getArguments() {
        Bundle result = new Bundle();
        result.putString("phoneNumber", (String) this.arguments.get("phoneNumber"));
        return result;
    }

    @Override
    public int getActionId() {
        return R.id.action_nav_result_to_nav_reports;
    }
}
