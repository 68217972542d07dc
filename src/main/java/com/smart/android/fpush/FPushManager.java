/*
 * A single shared instance fronts one push channel and one token store. install() first calls
 * initialize() to create a SharedPrefsTokenStore, then asks the given PushStoreProvider for a
 * channel and initializes it. After that, calls such as register, bindAlias or turnOnPush go to
 * the channel, while token, platform-number and open-state calls go to the store. Tokens are sent
 * on through the PushSender set by setListener. Channel methods need install() to have run first,
 * and store methods need initialize() or install() first, because both fields start unset.
 */
package com.smart.android.fpush;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.android.fpush.bean.PushToken;
import com.smart.android.fpush.store.AbstractPushProvider;
import com.smart.android.fpush.store.SharedPrefsTokenStore;
import com.smart.android.fpush.store.TokenStore;

import jallarix.PushStoreProvider;
import pushsender.NullPushSender;
import pushsender.PushSender;

/**
 * 对接第三方推透推送服务
 */
public final class FPushManager extends AbstractPushProvider implements TokenStore {
  /**
   * Created lazily by getInstance and shared by every caller in the process.
   */
  private static           FPushManager     instance;
  private                  AbstractPushProvider channel;
  private                  TokenStore defaultStore;
  private                  PushSender  listener;

  /**
   * The outer check skips the lock once the instance exists; the inner check, under the class
   * lock, stops two first callers racing here from each building one.
   */
  public static FPushManager getInstance() {
    if (instance == null) {
      synchronized (FPushManager.class) {
        if (instance == null) {
          instance = new FPushManager();
        }
      }
    }
    return instance;
  }

  private FPushManager() {
  }

  private void notifyPushToken(Context context, String action, @NonNull PushToken pushToken) {
    // Copied to a local once, so the null check and the send use the same sender even if
    // setListener runs in between.
    PushSender listener = this.listener;
    if (listener != null) {
      listener.send(context, action, pushToken);
    }
  }

  /**
   * 推透推送sdk手动初始化方式
   */
  public void install(Context context, PushStoreProvider provider) {
    initialize(context);
    // Keeps a sender already set by setListener (FPushKit sets one just before install); otherwise
    // it falls back to NullPushSender.
    if (listener == null) {
      listener = new NullPushSender();
    }
    // The provider picks the vendor channel, and it must be initialized here before register or
    // any other channel call reaches it.
    channel = provider.getStore(context);
    channel.initialize(context);//初始化推送sdk
  }

  @Override
  public void initialize(Context context) {
    super.initialize(context);
    // Each call builds a new SharedPrefsTokenStore, and install calls this, so each install
    // replaces the store.
    defaultStore = new SharedPrefsTokenStore();
  }

  public void broadcastPushToken(Context context, PushToken token) {
    // This action string is the one AbstractPushReceiver.onReceive tests for.
    notifyPushToken(context, "com.smart.android.fpush.action.RECEIVE_PUSH_TOKEN", token);
  }

  @Override
  public void savePlatform(Context context, int platform) {
    defaultStore.savePlatform(context, platform);
  }

  @Override
  public void saveOpenState(Context context, boolean open) {
    defaultStore.saveOpenState(context, open);
  }

  @Override
  public void bindAlias(String alias) {
    channel.bindAlias(alias);
  }

  @Override
  public void saveToken(Context context, String token) {
    defaultStore.saveToken(context, token);
  }

  @Override
  public boolean isOpen(Context context) {
    return defaultStore.isOpen(context);
  }

  @Override
  public void clearToken(Context context) {
    defaultStore.clearToken(context);
  }

  @Override
  public int getPlatform2(Context context) {
    // Reads the stored platform number from the store, while getPlatform asks the active channel.
    return defaultStore.getPlatform2(context);
  }

  @Override
  public String getPlatform() {
    return channel.getPlatform();
  }

  @Override
  public String getToken(Context context) {
    return defaultStore.getToken(context);
  }

  /**
   * 设置监听
   */
  public void setListener(@NonNull PushSender listener) {
    this.listener = listener;
  }

  @Override
  public boolean isPushTurnOn() {
    return channel.isPushTurnOn();
  }

  @Override
  public void register() {
    channel.register();
  }

  @Override
  public void turnOffPush() {
    channel.turnOffPush();
  }

  @Override
  public void turnOnPush() {
    channel.turnOnPush();
  }

  @Override
  public void unbindAlias(String alias) {
    channel.unbindAlias(alias);
  }

  @Override
  public void unregister() {
    channel.unregister();
  }
}
