/*
 * Wraps one received broadcast from a lock: the constructor hands name, address, rssi and raw
 * bytes to BCST, then parses the first eleven bytes into a LOCKBCSTHEAD and logs the whole payload
 * as hex. doFillBroadcastData runs the superclass step and keeps the payload as manufacturer data.
 * The lock status and mode flags are plain fields with getters; some have setters for outside
 * code, while the rest are left for same-package or subclass code to assign.
 */
package com.eh.device.sdk.devfw;

import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class LOCKBCST extends BCST {
    private final String TAG = "LOCKBCST";
	/**
	 * Decodes the fixed start of a broadcast: type, subtype and command from bytes 0 to 2, then a
	 * device id and a signature of four bytes each.
	 */
	public static class LOCKBCSTHEAD {

		protected byte _devtype;
		protected byte _subdevtype;
		protected byte _bcstcmd;
		protected long _devid;
		protected long _signature;
		public static int POS_DEVICETYPE = 0;
        public static int POS_DEVICESUBTYPE = 1;
        public static int POS_BCSTCMD = 2;
		
		/**
		 * Needs at least 11 bytes because it reads data[10]; a shorter array throws
		 * ArrayIndexOutOfBoundsException. The byte fields are signed, so 0x85 reads back as -123.
		 */
		public LOCKBCSTHEAD(byte[] data) {
			_devtype = data[POS_DEVICETYPE];
			_subdevtype = data[POS_DEVICESUBTYPE];
			_bcstcmd = data[POS_BCSTCMD];
			// bytes 3..6 hold the device id and 7..10 the signature, in reversed byte order
			byte[] temp = new byte[] { 0, 0, 0, 0 };
			temp[3] = data[3];
			temp[2] = data[4];
			temp[1] = data[5];
			temp[0] = data[6];
			_devid = SXLTools.bytesToLong(temp, 0);
			
			// Reusing temp works because all four slots are overwritten, so nothing from the
			// device id carries into the signature.
			temp[3] = data[7];
			temp[2] = data[8];
			temp[1] = data[9];
			temp[0] = data[10];
			_signature = SXLTools.bytesToLong(temp, 0);
		}

		public byte getBCSTCmd() {
			return _bcstcmd;
		}

		public long getDeviceID() {
			return _devid;
		}

		public byte getDeviceType() {
			return _devtype;
		}

		public long getSignature() {
			return _signature;
		}

		public byte getSubDeviceType() {
			return _subdevtype;
		}

	}
	/**
	 * Defaults to 0; in this class only setBleVersion changes it.
	 */
	protected int bleVersion;

	protected LOCKBCSTHEAD _header;

	/**
	 * No setter here; these stay null unless same-package or subclass code assigns them.
	 */
	protected String _qec;
	protected String _datetime;
    protected boolean _physics_visitor_mode;
	/**
	 * All three are below 0x80, so a byte from getBCSTCmd holding one of them widens to the same
	 * int without masking.
	 */
	public static int LOCKBCCMD_GENERAL = 0x02;
	public static int LOCKBCCMD_REQUESTHUBCONNECT = 0x03;
	public static int LOCKBCCMD_REQBIND = 0x05;
	/**
	 * _workstatus_boltstatus, _workstatus_vibrationstatus, _workstatus_doorstatus,
	 * _workmodel_backlocking, _antilock and _workstatus_logicboltstatus have no setter here and
	 * stay false unless same-package or subclass code assigns them; the other flags are set
	 * through the setters below.
	 */
	protected boolean _workstatus_boltstatus;
	protected boolean _workstatus_vibrationstatus;
	protected boolean _workstatus_normallyopen;
	protected boolean _workstatus_normallyopen_a8;
    protected int _workstatus_boltstatus_d8_pro;
	protected boolean _workstatus_keyboard_pwd;
	protected boolean _workmodel_backlocking;
	protected boolean _workstatus_doorstatus;
	protected boolean _antilock;
	protected boolean _volume_high;
	protected boolean _volume_low;
	protected boolean _electric_type;
	protected int _battery_type;
	protected boolean two_player_model;
	protected boolean _workstatus_logicboltstatus;
	protected boolean lock_body1_status;
	protected boolean lock_body2_status;
	protected boolean motor_status1;
	protected boolean motor_status2;
	protected boolean vibration_alarm_status;
	protected boolean _real_visitor_model;
	protected boolean _visitor_mode;

	public boolean getAntilock() {
		return _antilock;
	}

	public int getBattery_type() {
		return _battery_type;
	}

	public int getBleVersion() {
		return bleVersion;
	}

	public String getDatetime() {
		return _datetime;
	}

	public LOCKBCSTHEAD getHeader() {
		return _header;
	}

	public String getQEC() {
		return _qec;
	}

	/**
	 * Boxes a primitive field into a Boolean, so the result is never null; the door, vibration and
	 * back-locking getters do the same.
	 */
	public Boolean getWorkstatusBoltstatus() {
		return _workstatus_boltstatus;
	}

    public Boolean getWorkstatusDoorstatus() {
        return this._workstatus_doorstatus;
    }

	public boolean getWorkstatus_logicboltstatus() {
		return _workstatus_logicboltstatus;
	}

	public Boolean getWorkstatusVibrationstatus() {
		return _workstatus_vibrationstatus;
	}
	
	public boolean getWorkstatus_normallyopen() {
		return _workstatus_normallyopen;
	}

    public int get_workstatus_boltstatus_d8_pro() {
        return _workstatus_boltstatus_d8_pro;
    }

	public boolean is_workstatus_normallyopen_a8() {
		return _workstatus_normallyopen_a8;
	}

	public boolean is_workstatus_keyboard_pwd() {
		return _workstatus_keyboard_pwd;
	}

    public Boolean getWorkmodelBacklocking() {
        return this._workmodel_backlocking;
    }

	public boolean isElectric_type() {
		return _electric_type;
	}

	public boolean isLock_body1_status() {
		return lock_body1_status;
	}

	public boolean isLock_body2_status() {
		return lock_body2_status;
	}

	public boolean isMotor_status1() {
		return motor_status1;
	}

	public boolean isMotor_status2() {
		return motor_status2;
	}

    public boolean isPhysics_visitor_mode() {
        return this._physics_visitor_mode;
    }

	public boolean isReal_visitor_model() {
		return _real_visitor_model;
	}

	public boolean isTwo_player_model() {
		return two_player_model;
	}

	public boolean isVibration_alarm_status() {
		return vibration_alarm_status;
	}

	public boolean isVisitor_mode() {
		return _visitor_mode;
	}

	public boolean isVolume_high() {
		return _volume_high;
	}


	public boolean isVolume_low() {
		return _volume_low;
	}

	public LOCKBCST(String name,String address,int rssi,byte[] bcstdata) {
        super(name, address, rssi,bcstdata);
        // A payload shorter than 11 bytes makes this throw, so no LOCKBCST is created.
        _header = new LOCKBCSTHEAD(bcstdata);
        // Logs the full payload in hex, including any bytes past the 11-byte header.
        LogEx.d(TAG,SXLTools.BytesToHexString(bcstdata));


    }

	@Override
	protected boolean doFillBroadcastData(byte[] broadcastdata) {
		// The superclass's return value is ignored; this override reports true in every case.
		super.doFillBroadcastData(broadcastdata);

        // Keeps a reference to the caller's array, not a copy, so later writes to that array show
        // through here.
        this._manufacturerdata = broadcastdata;

		return true;
	}

	/**
	 * Each is a single bit, 1 shifted left 0 to 7 places; WorkStatus_192 is 0xC0 = 0x80 | 0x40,
	 * the top two bits together.
	 */
	public static int WorkStatus_1 = 0x01;
	public static int WorkStatus_2 = 0x02;
	public static int WorkStatus_4 = 0x04;
	public static int WorkStatus_8 = 0x08;
	public static int WorkStatus_16 = 0x10;
	public static int WorkStatus_32 = 0x20;
	public static int WorkStatus_64 = 0x40;
	public static int WorkStatus_128 = 0x80;
	public static int WorkStatus_192 = 0xC0;
	
	public void setElectric_type(boolean electric_type) {
		_electric_type = electric_type;
	}

	public void setVolume_high(boolean volume_high) {
		_volume_high = volume_high;
	}

	public void setVolume_low(boolean volume_low) {
		_volume_low = volume_low;
	}

	public void setPhysics_visitor_mode(boolean physics_visitor_mode) {
		_physics_visitor_mode = physics_visitor_mode;
	}

	public void setReal_visitor_model(boolean worker_model) {
		_real_visitor_model = worker_model;
	}

	public void setVisitor_mode(boolean visitor_mode) {
		_visitor_mode = visitor_mode;
	}

	public void setBattery_type(int battery_type) {
		_battery_type = battery_type;
	}
	
	public void setBleVersion(int bleVersion) {
		this.bleVersion = bleVersion;
	}

	public void setTwo_player_model(boolean two_player_model) {
		this.two_player_model = two_player_model;
	}

	public void setLock_body1_status(boolean lock_body1_status) {
		this.lock_body1_status = lock_body1_status;
	}

	public void setLock_body2_status(boolean lock_body2_status) {
		this.lock_body2_status = lock_body2_status;
	}

	public void setMotor_status1(boolean motor1_status) {
		this.motor_status1 = motor1_status;
	}

	public void setMotor_status2(boolean motor2_status) {
		this.motor_status2 = motor2_status;
	}

	public void setVibration_alarm_status(boolean vibration_alarm_status) {
		this.vibration_alarm_status = vibration_alarm_status;
	}

	/**
	 * The same eight one-bit values as WorkStatus_1 to WorkStatus_128, with no two-bit
	 * combination.
	 */
	public static int WorkModel_1 = 0x01;
	public static int WorkModel_2 = 0x02;
	public static int WorkModel_4 = 0x04;
	public static int WorkModel_8 = 0x08;
	public static int WorkModel_16 = 0x10;
	public static int WorkModel_32 = 0x20;
	public static int WorkModel_64 = 0x40;	
	public static int WorkModel_128 = 0x80;

	public void setWorkstatus_normallyopen(boolean _workstatus_normallyopen) {
		this._workstatus_normallyopen = _workstatus_normallyopen;
	}

	public void set_workstatus_normallyopen_a8(boolean _workstatus_normallyopen_a8) {
		this._workstatus_normallyopen_a8 = _workstatus_normallyopen_a8;
	}

    /**
     * Takes an int, unlike the boolean status setters, so this status can hold more than two
     * values.
     */
    public void set_workstatus_boltstatus_d8_pro(int _workstatus_normallyopen_d8_pro) {
        this._workstatus_boltstatus_d8_pro = _workstatus_normallyopen_d8_pro;
    }

	public void set_workstatus_keyboard_pwd(boolean _workstatus_keyboard_pwd) {
		this._workstatus_keyboard_pwd = _workstatus_keyboard_pwd;
	}

}
