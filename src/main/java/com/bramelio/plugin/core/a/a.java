/*
 * Checks whether the host app is ready for the payment plugin. a(Context) compares the app's
 * declared permissions against the list the constructor builds. a(String) and i() probe for
 * optional plugin classes by name and write a false flag into the MessageCache singleton for each
 * class that is missing. b(Context) scans the installed packages for com.tencent.mm. The probes
 * are static and share nothing but MessageCache; only a(Context) needs an instance, because it
 * reads m.
 */
package com.bramelio.plugin.core.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Permission and payment-plugin presence checks. Its single shared instance comes from d().
 */
public final class a {
  /**
   * Required permission names, filled by the constructor and only read by a(Context).
   */
  private ArrayList m = new ArrayList();
  private ArrayList n = new ArrayList();

  /**
   * b.o is created once, when b is first initialised.
   */
  public static a d()
  {
    return b.o;
  }

  /**
   * This returns true only when every entry of m is
   * declared, compared case-insensitively. An empty m gives true. An app declaring no permissions
   * makes the loop throw, which returns false.
   */
  public final boolean a(Context context)
  {
    try {
      // requestedPermissions lists what the manifest declares, not what the user has granted at
      // runtime.
      String[] requestedPermissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
      int granted = 0;
      Iterator iterator = this.m.iterator();
      while (iterator.hasNext())
      {
        String permission = (String)iterator.next();
        // break counts each required permission at most once, even if it is declared twice.
        for (String requested : requestedPermissions) {
          if (requested.equalsIgnoreCase(permission)) {
            granted++;
            break;
          }
        }
      }
      // Example: m holds three names and the manifest declares only INTERNET and
      // ACCESS_NETWORK_STATE, so granted is 2 and the result is false.
      boolean allGranted = granted == this.m.size();
      return allGranted;
    } catch (Exception e) {
      // The exception is dropped, so every failure ends as the false below.
      e.getMessage();
    }
    return false;
  }

  /**
   * Class.forName also initialises the class when it is found. A missing class means the plugin is
   * absent.
   */
  private static boolean isViewPluginInstalled() {
    boolean installed = false;
    try {
      Class.forName("com.bramelio.plugin.view.template.layout.PayMethodUI");
      installed = true;
    } catch (ClassNotFoundException e) {
    }
    return installed;
  }

  /**
   * Each probe below works like isViewPluginInstalled, with its own class name. Only
   * ClassNotFoundException is caught, so an error raised while initialising a found class goes on
   * to the caller.
   */
  private static boolean isAlipayPluginInstalled() {
    boolean installed = false;
    try {
      Class.forName("com.alipay.sdk.app.PayTask");
      installed = true;
    } catch (ClassNotFoundException e) {
    }
    return installed;
  }

  private static boolean isUnionPayPluginInstalled() {
    boolean installed = false;
    try {
      Class.forName("com.unionpay.UPPayAssistEx");
      installed = true;
    } catch (ClassNotFoundException e) {
    }
    return installed;
  }

  private static boolean isBaiduPayPluginInstalled() {
    boolean installed = false;
    try {
      Class.forName("com.baidu.paysdk.api.BaiduPay");
      installed = true;
    } catch (ClassNotFoundException e) {
    }
    return installed;
  }

  private static boolean isWechatWapPluginInstalled() {
    boolean installed = false;
    try {
      Class.forName("com.bramelio.plugin.inner_plugin.wechatwp.activity.WeChatNotifyActivity");
      installed = true;
    } catch (ClassNotFoundException e) {
    }
    return installed;
  }

  private static boolean isWechatPluginInstalled() {
    boolean installed = false;
    try {
      Class.forName("com.bramelio.plugin.inner_plugin.wechatpg.activity.WXPayActivity");
      installed = true;
    } catch (ClassNotFoundException e) {
    }
    return installed;
  }

  private static boolean isQqPayPluginInstalled() {
    boolean installed = false;
    try {
      Class.forName("com.bramelio.plugin.inner_plugin.qqwp.activity.QQWapPayActivity");
      installed = true;
    } catch (ClassNotFoundException e) {
    }
    return installed;
  }

  /**
   * The package name is matched case-insensitively against every installed package.
   */
  public static boolean b(Context context)
  {
    // getInstalledPackages(0) asks for basic package info only; the loop stops at the first
    // matching name.
    PackageManager packageManager = context.getPackageManager();
    List packages = packageManager.getInstalledPackages(0);
    boolean installed = false;

    for (int i = 0; i < packages.size(); i++) {
      if (((PackageInfo)packages.get(i)).packageName.equalsIgnoreCase("com.tencent.mm")) {
        installed = true;
        break;
      }
    }
    return installed;
  }

  // Records every missing payment plugin in the cache; false when the plugin
  // for the requested trade type is missing, always true for a blank type.
  public static boolean a(String transType)
  {
    // available starts true, and each missing plugin whose code equals transType clears it.
    // Example: transType is ALIPAY's code and PayTask is missing while the other classes load, so
    // available becomes false and the last branch copies false into result.
    boolean available = true;
    boolean result = false;
    MessageCache cache = MessageCache.getInstance();
    // blank is computed up front but applied only at the end, so all six probes and their cache
    // writes still run.
    boolean blank = StringUtils.isBlank(transType);
    if (!isAlipayPluginInstalled()) {
      // Flags are only cleared here. A present plugin never sets its flag back to true.
      cache.setAlipayPluginInstalledFlag(false);
      if (StringUtils.isEquals(TRANS_TYPE.ALIPAY.getCode(), transType))
        available = false;
    }
    if (!isBaiduPayPluginInstalled()) {
      cache.setBaiduPayPluginInstalledFlag(false);
      if (StringUtils.isEquals(TRANS_TYPE.BAIDU_PAY.getCode(), transType))
        available = false;
    }
    if (!isQqPayPluginInstalled()) {
      cache.setQqPayPluginInstalledFlag(false);
      if (StringUtils.isEquals(TRANS_TYPE.QQ_PAY.getCode(), transType))
        available = false;
    }
    if (!isUnionPayPluginInstalled()) {
      cache.setUpmpPayPluginInstalledFlag(false);
      if (StringUtils.isEquals(TRANS_TYPE.UPMP.getCode(), transType))
        available = false;
    }
    if (!isWechatWapPluginInstalled()) {
      cache.setWechatWapPluginInstalledFlag(false);
      if (StringUtils.isEquals(TRANS_TYPE.WECHAT_WAP_PAY.getCode(), transType))
        available = false;
    }
    // This last check also sets result. A missing plugin whose code matches transType leaves it
    // false. Otherwise result copies available.
    if (!isWechatPluginInstalled()) {
      cache.setWechatPluginPluginInstalledFlag(false);
      if (!StringUtils.isEquals(TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode(), transType))
        result = available;
    }
    else {
      result = available;
    }
    // The cache flags above are recorded even when the blank type forces true.
    if (blank)
      result = true;
    return result;
  }

  /**
   * True when the view plugin class loads; otherwise it clears the cache's view-plugin flag, which
   * nothing here sets back.
   */
  public static boolean i() {
    boolean installed = false;
    if (!isViewPluginInstalled()) {
      MessageCache cache = MessageCache.getInstance();
      cache.setViewPluginInstalled(false);
    } else {
      installed = true;
    }
    return installed;
  }

  /**
   * Fills the permissions that a(Context) requires.
   */
  public a()
  {
    // Order doesn't matter, but each entry must match a manifest name for a(Context) to return
    // true.
    this.m.add("android.permission.INTERNET");
    this.m.add("android.permission.ACCESS_NETWORK_STATE");
    this.m.add("android.permission.ACCESS_WIFI_STATE");
  }
}
