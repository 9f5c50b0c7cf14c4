package com.eh.device.sdk.wifidevice.lightswitchcn;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;

public class LightSwitchCNFactory extends DeviceObjectFactory {

	/**
	 * Stays null until getInstance first runs, then holds the only instance.
	 */
	private static LightSwitchCNFactory _this = null;

	/**
	 * 构造函数
	 */
	private LightSwitchCNFactory() {
	}

	/**
	 * 返回LightSwitchCNFactory类的单例
	 * @return LightSwitchCNFactory类的单例
	 */
	public static LightSwitchCNFactory getInstance () {
		// Created on the first call only. Later calls return the same object.
		if (_this == null) {
			_this = new LightSwitchCNFactory();
		}
		return _this;
	}

	/**
	 * 创建灯开关并返回对象
	 * @param devname 设备名称
	 * @param mac 设备MAC地址
	 * @param dev_id 设备ID
	 * @param wifidevtype wifi设备类型
	 * @param wifisubdevtype wifi子设备类型
	 * @param social 未使用
	 * @param battery 未使用
	 * @return 返回创建对象resultBuilddeviceobject类
	 */
	@Override
	public RESULTBUILDDEVICEOBJECT doBuildDeviceObject (String devname, String mac, long dev_id,
			int wifidevtype, int wifisubdevtype, int social, int battery) {
		// A new profile per call. Its default type values are set first, then replaced by the
		// caller's values below.
		LightSwitchCNProfile profile = new LightSwitchCNProfile();
		profile.setDevName (devname);
		profile.setMac (mac);
		profile.setDevID (dev_id);
		profile.setWifidevtype (wifidevtype);
		profile.setWifisubdevtype (wifisubdevtype);

		LightSwitchCN obj = new LightSwitchCN();
		obj.setProfile (profile);
		// Devices built here always use ComType_MQ, whatever type values the caller passed.
		obj.setComType (ComObject.ComType_MQ);

		RESULTBUILDDEVICEOBJECT result = new RESULTBUILDDEVICEOBJECT(obj);

		return result;
	}

	/**
	 * 解析广播
	 * @param devname 未使用
	 * @param mac 未使用
	 * @param wifidevtype 未使用
	 * @param wifisubdevtype 未使用
	 * @param bcst 未使用
	 * @return 返回null
	 */
	@Override
	public RESULTPARSEBCST doParseBCST (String devname, String mac, int wifidevtype, int wifisubdevtype, byte[] bcst) {
		return null;
	}

	/**
	 * 创建设备
	 * @param mac 未使用
	 * @param localkey 未使用
	 * @param wifidevtype 未使用
	 * @param wifisubdevtype 未使用
	 * @param attrs 未使用
	 * @return 返回null
	 */
	@Override
	public RESULTBUILDDEVICEOBJECT doBuildDeviceObject (String mac, String localkey, int wifidevtype, int wifisubdevtype, byte[] attrs) {
		return null;
	}

}
