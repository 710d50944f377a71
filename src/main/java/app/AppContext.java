/*
 * Application class holding app-wide static state: the shared Database db_2, share text and image,
 * login data and a list of activities. init registers the five db entity classes with
 * EntityRepository and then opens db_2. onCreate only installs the CrashHandler and does not call
 * init, so db_2 is opened only when init is called with a context.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import db.AlarmDB;
import db.BoardCategoryDB;
import db.BoardCategotryItemDB;
import db.CategoryDB;
import db.CategoryItemDB;
import db.Database;
import db.EntityRepository;

import entity.BoardCategory;

import java.util.ArrayList;

import zalleren.ynote.open.data.User;

public class AppContext extends Application {
  public static Context currentContext;

  public static Bitmap shareImage = null;
  public static String shareContent = null;

  public final static String SINA = "SINA";
  public final static String TENCENT = "TENCENT";
  
  public static String AppID = "YOUR_APP_KEY";

  /**
   * Created when the class loads but unusable for queries until init has called open on it.
   */
  public static Database db_2 = new Database();

  public static ArrayList<BoardCategory> boardCategorys = null;

  public static String shareMsg = null;

  public static boolean fromYnoteSDK = false;
  public static String oauth_verifier = null;
  public static User user = null;
  public static boolean isFromYNote = false;
  public static ArrayList<Activity> activities = new ArrayList<Activity>();

  public static String title = null;

  public static String SDK_KEY = "YOUR_APP_KEY";

  public static void init(Context context) {
    // The classes are registered before db_2.open runs.
    EntityRepository.register(CategoryDB.class, CategoryItemDB.class, BoardCategoryDB.class, BoardCategotryItemDB.class,
        AlarmDB.class);
    db_2.open(context);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    CrashHandler crashHandler = CrashHandler.getInstance();
    crashHandler.init(getApplicationContext());
  }

}
