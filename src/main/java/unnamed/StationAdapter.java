/*
 * Binds a grid of stations, each cell showing a name and a logo fetched in the background. The
 * constructor copies the full list into a shown list, which filter rebuilds and getView reads, so
 * the full list itself is never changed here. Each logo view is tagged with the address it should
 * show, and a background load applies its bitmap only if the tag still matches.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvenia.macedonia.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/** The station grid's cells: each station's name and logo. */
public class StationAdapter extends BaseAdapter {

    /** A piece of the station list's address (see MainActivity's StationLoader). */
    public static final String path = "/api";

    private final Context context;
    private final int layoutId;
    private final ArrayList<Station> stations;
    /**
     * The subset now visible; count, items and positions all refer to this list, not to stations.
     */
    private final ArrayList<Station> shown;

    public StationAdapter(Context context, int layoutId, ArrayList<Station> stations) {
        this.context = context;
        this.layoutId = layoutId;
        this.stations = stations;
        shown = new ArrayList<>(stations);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutId, parent, false);
        Station station = shown.get(position);
        ((TextView) view.findViewById(R.id.textviewName)).setText(station.name);
        ImageView logo = view.findViewById(R.id.imageviewLogo);
        // Resets to the placeholder first, since a recycled cell may still show another station's
        // logo; with a null address the placeholder is what stays.
        logo.setImageResource(R.drawable.station);
        // The tag records which address this cell now wants, so a load started for an earlier
        // binding of the same view finds a different tag and is dropped.
        logo.setTag(station.logo);
        if (station.logo != null) {
            loadLogo(logo, station.logo);
        }
        return view;
    }

    /** Shows only the stations whose lower-cased name contains text; all of them for "". */
    public void filter(String text) {
        shown.clear();
        for (Station station : stations) {
            // The text is compared as given against lowercased names, so only lowercase text can
            // match letters that are upper case in a name.
            if (station.name.toLowerCase(Locale.getDefault()).contains(text)) {
                shown.add(station);
            }
        }
        notifyDataSetChanged();
    }

    /** Loads the logo off the main thread; the placeholder stays when it can't be loaded. */
    private static void loadLogo(ImageView view, String url) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            Bitmap bitmap;
            // A malformed address and a failed read both end in the IOException branch, and
            // undecodable data makes decodeStream return null; in each case the placeholder stays.
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return;
            }
            if (bitmap != null) {
                // The bitmap is posted to the main thread, since views may only be changed there.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (url.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
