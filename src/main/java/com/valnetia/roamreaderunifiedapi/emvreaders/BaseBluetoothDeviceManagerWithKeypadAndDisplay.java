package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;

abstract class BaseBluetoothDeviceManagerWithKeypadAndDisplay extends AbstractDeviceManager {

	/**
	 * Implementation of the {@link DisplayControl} bound to a {@link LandiReader}.
	 * 
	 * 
	 */
	protected class BaseDisplayControl implements DisplayControl {
		private LandiReader reader;

		/**
		 * Default constructor that takes an instance of the {@link LandiReader} reader.
		 * 
		 * @param reader
		 *            instance of the {@link LandiReader} class
		 */
		public BaseDisplayControl(LandiReader reader) {
			this.reader = reader;
		}
	}

	/**
	 * Implementation of the {@link KeyPadControl} bound to a {@link LandiReader}.
	 * 
	 * 
	 */
	protected class BaseKeypadControl extends KeyPadControl {
		private final LandiReader reader;

		/**
		 * Default constructor that takes an instance of the {@link LandiReader} reader.
		 * 
		 * @param reader
		 *            instance of the {@link LandiReader} class
		 */
		BaseKeypadControl(LandiReader reader) {
			this.reader = reader;
		}
	}

	@Override
	public DisplayControl getDisplayControl() {
		// Built once and cached; every later call returns the same control, so state held by it
		// survives between calls.
		if (mDisplayControl == null) {
			// Passing this binds the control to this manager, which is itself a LandiReader.
			mDisplayControl = new BaseDisplayControl(this);
		}
		return mDisplayControl;
	}

	@Override
	public KeyPadControl getKeypadControl() {
		// Same lazy caching as the display control: one keypad control per manager.
		if (mKeyPadControl == null) {
			mKeyPadControl = new BaseKeypadControl(this);
		}

		return mKeyPadControl;
	}
}
