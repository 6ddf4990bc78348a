/*
 * Saves the splash-screen data from a JSON array. The shop_address of element 0 goes into the
 * AboutS record with id 1, or into a new AboutS when that update fails. The remaining elements
 * become ImagesMain rows that replace all stored images. Any exception is printed and otherwise
 * ignored.
 */
package app.shop.listeners;

import android.util.Log;

import com.android.volley.Response;

import com.orm.SugarRecord;
import com.rennoro.shop.Database.AboutS;
import com.rennoro.shop.Database.ImagesMain;
import com.rennoro.shop.splashscreen;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashDataListener implements Response.Listener<JSONArray>{
    public SplashDataListener(splashscreen splashscreen) {
    }

    @Override
    public void onResponse(JSONArray response) {
        JSONArray loadedData = response;
        try{
            ArrayList<ImagesMain> temp = new ArrayList<>();

            // The first entry carries the shop address, the rest are images
            AboutS single_AboutS;
            try{
                // When no row with id 1 exists, findById returns null and the field assignment
                // throws, so the catch builds a new AboutS instead.
                single_AboutS = SugarRecord.findById(AboutS.class,1);
                single_AboutS.AboutUS = loadedData.optJSONObject(0).optString("shop_address");
                single_AboutS.save();
                Log.d("shop_address", loadedData.optJSONObject(0).optString("shop_address"));
            }
            catch (Exception e){
                // If the array has no element 0, optJSONObject returns null and this line throws
                // too, so the outer catch runs and nothing is saved.
                single_AboutS = new AboutS(loadedData.optJSONObject(0).optString("shop_address"));
                Log.d("shop_address", loadedData.optJSONObject(0).optString("shop_address"));
            }
            AboutS [] aboutS = {single_AboutS};
            // Saves whichever AboutS was chosen; in the update path the record was already saved
            // once just above.
            SugarRecord.saveInTx(aboutS);

            // Starting at 1 skips the address entry, so a 3-element array yields 2 images.
            for (int i = 1 ; i < loadedData.length();i++){
                JSONObject singleRequest = loadedData.optJSONObject(i);
                Log.d("urlimg",singleRequest.optString("name")+"   ");
                // name, link and dop_1 are passed in that order, and optString gives an empty
                // string for a missing key.
                ImagesMain single_image = new ImagesMain(singleRequest.optString("name"), singleRequest.optString("link"), singleRequest.optString("dop_1"));
                temp.add(single_image);
            }
            // The stored images are replaced only once the whole list is read; if anything above
            // throws, they stay.
            SugarRecord.deleteAll(ImagesMain.class);
            SugarRecord.saveInTx(temp);

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
