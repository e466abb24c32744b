package app.core.lookup.ui.result;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.lorvatix.ReverseLookup.R;

import java.util.HashMap;

/**
 * Arguments for the result-to-home action: startNewLookup focuses the home screen's field.
 */
public class ResultPageEvent implements NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * The marker is ignored and may be null.
     */
    public ResultPageEvent(Object marker) {
    }

    @Override
    public Bundle getArguments() {
        Bundle result = new Bundle();
        result.putBoolean("startNewLookup", Boolean.TRUE.equals(this.arguments.get("startNewLookup")));
        return result;
    }

    @Override
    public int getActionId() {
        return R.id.action_nav_result_to_nav_home;
    }
}
