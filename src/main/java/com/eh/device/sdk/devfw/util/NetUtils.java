/*
 * Reports the device's current connection type through Android's ConnectivityManager as one of
 * three int codes, and isNetConnect turns such a code into a yes/no answer. The codes are private
 * constants, so callers outside the class either pass the result of getNetWorkState straight to
 * isNetConnect or compare it against -1, 0 and 1. Private helpers also check the ACCESS_WIFI_STATE
 * permission and read a file or Reader fully into a String.
 */
package com.eh.device.sdk.devfw.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.FileReader;
import java.io.Reader;

/**
 * 
 * 这个类用来判断网络状态
 * 
 * @see NetUtils
 */
public class NetUtils {
    /**
     * Returned when there is no active network, when it is not connected, or when its type is
     * neither Wi-Fi nor mobile.
     */
    private static final int NETWORK_NONE = -1; 
    private static final int NETWORK_MOBILE = 0;
    private static final int NETWORK_WIFI = 1;
    
   
    /** 是否进行了ACCESS_WIFI_STATE授权 **/
	 private static boolean isAccessWifiStateAuthorized(Context context) {
        // checkCallingOrSelfPermission passes if either the calling process or this app holds the
        // permission; only the granted case is logged.
        if (PackageManager.PERMISSION_GRANTED == context
                .checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE")) {
            Log.e("----->NetInfoManager","isAccessWifiStateAuthorized:access wifi state is enabled");
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 
     * 方法描述 判断用户当前 联网方式
     * 
     * @return int <br>
     * @see NetUtils
     */
    public static int getNetWorkState(Context context) {
            // 得到连接管理器对象
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        	 NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        	 // A null active network and a network that is still connecting are both treated as no
        	 // network.
        	 if( (activeNetInfo == null) || !activeNetInfo.isConnected() ) return NETWORK_NONE;
        	 if( activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI )
               return NETWORK_WIFI;
        	 if( activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE )
               return NETWORK_MOBILE;  
             // Any other transport type, such as Ethernet, also maps to NETWORK_NONE.
             return NETWORK_NONE;
     
    }
    public static boolean isNetConnect(int netState){
    	if(netState==NETWORK_WIFI)
    		return true;
    	if(netState==NETWORK_MOBILE)
    		return true;
    	return false;
 	}
	
	
	
	
  
    /** 读取文件内容为字符串 **/
    private static String loadFileAsString(String fileName) throws Exception 
    {
    	FileReader reader = new FileReader(fileName);
    	String text = loadReaderAsString(reader);
    	reader.close();
    	return text;
    }
    
    /** 读取Reader的全部内容为字符串 **/
    private static String loadReaderAsString(Reader reader) throws Exception 
    {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        // Loops until read returns -1 at end of input, and appends only the chars actually filled
        // in each pass.
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }
}
