package app.home;

import c.a.b.p;
import c.a.b.t;

import com.lorvatix.ReverseLookup.ui.home.HomeFragment;

public class LookupErrorListener implements p.a_2 {
    public final HomeFragment fragment;

    public LookupErrorListener(HomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void a(t error) {
        this.fragment.showAlert("Unable to find information for the phone number you entered. Please try with another number.");
        HomeFragment.resetOnUiThread(this.fragment);
    }

}
