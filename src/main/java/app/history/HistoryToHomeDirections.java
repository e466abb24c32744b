/*
 * Navigation action from the lookup history screen to home, carrying one optional "phoneNumber"
 * string in a raw map. getArguments turns the map into a Bundle for navigation. equals, hashCode
 * and toString treat two instances as equal when they have the same key presence and the same
 * number.
 */
package app.history;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.lorvatix.ReverseLookup.R;

import java.util.HashMap;

public class HistoryToHomeDirections implements NavDirections {
    public final HashMap args;

    public HistoryToHomeDirections() {
        this.args = new HashMap();
    }

    @Override
    public Bundle getArguments() {
        Bundle result = new Bundle();
        if (this.args.containsKey("phoneNumber")) {
            result.putString("phoneNumber", (String)this.args.get("phoneNumber"));
        } else {
            result.putString("phoneNumber", "");
        }

        return result;
    }

    @Override
    public int getActionId() {
        return R.id.action_nav_lookup_history_to_nav_home;
    }

    /**
     * Returns null, not "", when the key was never put.
     */
    public String getPhoneNumber() {
        return (String)this.args.get("phoneNumber");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            HistoryToHomeDirections that = (HistoryToHomeDirections)object;
            // A key mapped to null counts as different from an absent key, though both read back
            // as null.
            if (this.args.containsKey("phoneNumber") != that.args.containsKey("phoneNumber")) {
                return false;
            } else {
                if (this.getPhoneNumber() != null) {
                    if (!this.getPhoneNumber().equals(that.getPhoneNumber())) {
                        return false;
                    }
                } else if (that.getPhoneNumber() != null) {
                    return false;
                }

                return true;
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        // With no number: 31*1 + 0 = 31, then 31*31 + actionId = 961 + actionId.
        int result = 1;
        result = 31 * result + (this.getPhoneNumber() != null ? this.getPhoneNumber().hashCode() : 0);
        result = 31 * result + this.getActionId();
        return result;
    }

    public String toString() {
        return "ActionNavLookupHistoryToNavHome(actionId=" + this.getActionId() + "){phoneNumber=" + this.getPhoneNumber() + "}";
    }

    public HistoryToHomeDirections(HistoryArgsMarker marker) {
        this();
    }
}
