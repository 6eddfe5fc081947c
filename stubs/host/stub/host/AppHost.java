// Stand-in for the phone: the README's start command. Starts the server replacement on 127.0.0.1,
// opens the launcher screen in Robolectric and prints what it shows.
package stub.host;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.ui.MapLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHost extends AppRun {

	@Test
	public void start() {
		System.out.println("server: " + server.url());
		MapLocationActivity act = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
		final ViewPager pager = (ViewPager) act.findViewById(R.id.viewpager);
		final TextView phone = (TextView) act.findViewById(R.id.tv_numphone);
		waitFor(() -> pager.getChildCount() > 0 && phone.getText().length() > 0);
		System.out.println("screen: " + act.getClass().getSimpleName());
		System.out.println(((TextView) act.findViewById(R.id.tv_address)).getText());
		System.out.println("客服电话: " + phone.getText());
		for (int i = 0; i < pager.getChildCount(); i++) {
			ViewGroup card = (ViewGroup) pager.getChildAt(i);
			System.out.println("car park " + text(card, R.id.tv_number) + " " + text(card, R.id.tv_name) + "  可预订 "
					+ text(card, R.id.tv_book) + "  距离 " + text(card, R.id.tv_distance));
		}
	}

	private static CharSequence text(ViewGroup card, int id) {
		return ((TextView) card.findViewById(id)).getText();
	}
}
