/*
 * Shows each installed app in the add-app grid as a cell with its icon and label. A tap on a cell
 * appends that app as an Info to the shared Processs.favAppList and refreshes Processs.listadap,
 * so the bar's list shows it at once. The grid may pass in a recycled view, which is reused.
 */
package screen.tasking.multi.window;

import java.util.List;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter of the add-app grid: each cell shows an installed app's icon and label, and a tap adds
 * that app to the bar's favourites.
 */
public class Apdapt extends ArrayAdapter<ApplicationInfo> {

	Context c;
	PackageManager pm;
	int id;

	public Apdapt(Context context, int resource, List<ApplicationInfo> objects) {
		super(context, resource, objects);
		c = context;
		id = resource;
		pm = context.getPackageManager();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// Inflated without a parent, so the cell root's layout params are not resolved against
			// the grid.
			v = LayoutInflater.from(c).inflate(id, null);
		}
		final ApplicationInfo app = getItem(position);
		// Read once and captured by the listener, so the stored Info carries the label the cell
		// shows.
		final CharSequence label = pm.getApplicationLabel(app);
		((ImageView) v.findViewById(R.id.appicon)).setImageDrawable(pm.getApplicationIcon(app));
		((TextView) v.findViewById(R.id.appText)).setText(label);
		// Set on every call, replacing any listener left on a recycled cell; add does not check
		// for an entry already in the list.
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Info info = new Info();
				info.AppLabel = label.toString();
				info.PackageName = app.packageName;
				Processs.favAppList.add(info);
				Processs.listadap.notifyDataSetChanged();
			}
		});
		return v;
	}
}
