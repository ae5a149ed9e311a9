/*
 * Reads city and country rows through the application's xUtils database handle and installs a
 * bundled database file from the assets. Each query method returns a new ArrayList; on DbException
 * it prints the error and returns an empty list.
 */
package com.evberia.tools;

import android.content.Context;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.bean.WOCity;
import com.evberia.wopluspassport.bean.WOCountry;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DBUtil {
	
	public static  ArrayList<WOCity> getCitys(){
		ArrayList<WOCity> citys = new ArrayList<WOCity>();
		try {
			List<WOCity> city = MyApplication.getInstance().getDb().findAll(WOCity.class);
			citys.addAll(city);
			
		} catch (DbException e) {
			e.printStackTrace();
		}
		return citys;
	}
	
	public static  ArrayList<WOCity> getCitysByCountryId(int countryId){
		ArrayList<WOCity> citys = new ArrayList<WOCity>();
		try {
			// Selects only the cities whose countryId column equals the argument.
			List<WOCity> city = MyApplication.getInstance().getDb().findAll(Selector.from(WOCity.class).where("countryId", "=", countryId));
			citys.addAll(city);
			
		} catch (DbException e) {
			e.printStackTrace();
		}
		return citys;
	}
	
	public static  ArrayList<WOCountry> getCountrys(){
		ArrayList<WOCountry> countrys = new ArrayList<WOCountry>();
		try {
			List<WOCountry> country = MyApplication.getInstance().getDb().findAll(WOCountry.class);
			countrys.addAll(country);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return countrys;
	}
	
	/**
	 * Copies the asset named wopluspassport to the app database path of the same name, only when
	 * no file exists there yet, so an existing database is never overwritten.
	 */
	public static void copyDB(Context context) {
		File dbfile = context.getDatabasePath("wopluspassport");
		InputStream in = null;
		FileOutputStream fos = null;
		try {
			File file = dbfile.getParentFile();
			if (!file.exists()) {
				// Creates the databases directory if needed so that FileOutputStream can create
				// the file.
				file.mkdir();
			}
			if (!dbfile.exists()) {
				in = context.getAssets().open("wopluspassport");
				fos = new FileOutputStream(dbfile);
				byte[] b = new byte[1024 * 100];
				while (true) {
					int count = in.read(b);
					// read returns -1 at the end of the stream, which ends the loop; data moves in
					// 100 KB chunks.
					if (count <= 0) {
						break;
					}
					fos.write(b, 0, count);
					fos.flush();
				}
				fos.close();
				fos = null;
				in.close();
				in = null;
			}

		} catch (IOException e) {
			e.printStackTrace();
			// A failure after the output file was opened deletes the partial file, so the next
			// call copies again instead of keeping a truncated database.
			if (fos != null) {
				IoUtils.closeSilently(fos);
				dbfile.delete();
			}
		} finally {
			IoUtils.closeSilently(in);
		}
	}
}
