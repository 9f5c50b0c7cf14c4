/*
 * Device object for a remote device that adds only a node name, set and read freely.
 */
package com.eh.device.sdk.devfw;

public class RemoteDeviceObject extends DeviceObject {
	
	protected String _node_name;
	
	public RemoteDeviceObject(DEVICE_CLASS devclass) {
		super(devclass);
	}

	public String getNodeName() { return _node_name;}
	public void setNodeName(String val){ _node_name=val;}
	
}
