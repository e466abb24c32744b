/*
 * Navigation action from home to the result screen, carrying two optional strings,
 * "retrievedLookupData" and "phoneNumber", in a raw map filled by the caller. getArguments copies
 * them into a Bundle and puts an empty string in place of any absent key. equals, hashCode and
 * toString are built from the same two values plus the action id.
 */
package app.home;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.lorvatix.ReverseLookup.R;

import java.util.HashMap;

public class HomeToResultDirections implements NavDirections {
    public final HashMap args;

    public HomeToResultDirections() {
        this.args = new HashMap();
    }

    @Override
    public Bundle getArguments() {
        Bundle result = new Bundle();
        // Each key is checked separately, so a caller that sets only one still sends both, with
        // the other as "".
        if (this.args.containsKey("retrievedLookupData")) {
            result.putString("retrievedLookupData", (String)this.args.get("retrievedLookupData"));
        } else {
            result.putString("retrievedLookupData", "");
        }

        if (this.args.containsKey("phoneNumber")) {
            result.putString("phoneNumber", (String)this.args.get("phoneNumber"));
        } else {
            result.putString("phoneNumber", "");
        }

        return result;
    }

    @Override
    public int getActionId() {
        return R.id.action_nav_home_to_nav_result;
    }

    /**
     * Returns null when the key is absent, so this getter and the Bundle differ on missing values.
     */
    public String getRetrievedLookupData() {
        return (String)this.args.get("retrievedLookupData");
    }

    public String getPhoneNumber() {
        return (String)this.args.get("phoneNumber");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            HomeToResultDirections that = (HomeToResultDirections)object;
            // Presence is compared before value, so an explicit null entry and a missing entry are
            // unequal.
            if (this.args.containsKey("retrievedLookupData") != that.args.containsKey("retrievedLookupData")) {
                return false;
            } else if (this.getRetrievedLookupData() != null ? !this.getRetrievedLookupData().equals(that.getRetrievedLookupData()) : that.getRetrievedLookupData() != null) {
                return false;
            } else if (this.args.containsKey("phoneNumber") != that.args.containsKey("phoneNumber")) {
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
        int result = 1;
        // Fields fold in the order data, number, action id; with both null: 31, then 961, then
        // 29791 + actionId.
        result = 31 * result + (this.getRetrievedLookupData() != null ? this.getRetrievedLookupData().hashCode() : 0);
        result = 31 * result + (this.getPhoneNumber() != null ? this.getPhoneNumber().hashCode() : 0);
        result = 31 * result + this.getActionId();
        return result;
    }

    public String toString() {
        return "ActionNavHomeToNavResult(actionId=" + this.getActionId() + "){retrievedLookupData=" + this.getRetrievedLookupData() + ", phoneNumber=" + this.getPhoneNumber() + "}";
    }

    public HomeToResultDirections(HomeArgsMarker marker) {
        this();
    }
}
