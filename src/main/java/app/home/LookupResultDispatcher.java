package app.home;

import com.lorvatix.ReverseLookup.MainActivity;

public class LookupResultDispatcher implements Runnable {
    public final LookupResponseListener owner;
    public final HomeToResultDirections args;

    public LookupResultDispatcher(LookupResponseListener owner, HomeToResultDirections args){
        this.owner = owner;
        this.args = args;
    }

    @Override
    public void run() {
        // Increments number_of_lookups before the navigation call, so a failure there still leaves
        // the lookup counted.
        MainActivity activity = (MainActivity)this.owner.fragment.f0();
        activity.incrementCounter("number_of_lookups");
        b.i.b.c_2.u(this.owner.fragment.h0()).h(args);
    }
}
