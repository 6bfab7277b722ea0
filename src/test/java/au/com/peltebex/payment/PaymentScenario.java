package au.com.peltebex.payment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import au.com.peltebex.AppScenario;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.start.AppDriver;

/** Steps of the payment tests: open a movie's details from a Featured grid. */
public abstract class PaymentScenario extends AppScenario {

    /** Opens a movie's details from the Featured Movies or Late Night grid ("More"). */
    protected Activity openMovie(MainActivity main, boolean lateNight, String title) {
        assertTrue(waitForText(main, "Featured Movies"));
        View more = null;
        for (View view : textViews(root(main), "More")) {
            if (more == null || lateNight) {
                more = view;
            }
        }
        AppDriver.tap(more);
        Activity grid = AppDriver.follow();
        assertTrue(waitForText(grid, title));
        tapText(grid, title);
        return AppDriver.follow();
    }
}
