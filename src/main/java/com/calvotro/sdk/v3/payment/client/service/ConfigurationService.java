/*
 * Declares a Binder interface for reading configuration objects, profiles, properties and boolean
 * flags and for registering listeners, with a stub that serves it to remote callers. Each
 * transaction code selects one method: onTransact verifies the interface token, reads any
 * argument, calls the subclass's implementation and encodes the result into reply. Parcelable
 * results go out as a presence int followed by the object, and booleans as an int 1 or 0. Lists
 * and maps use Parcel's typed writers, and the session result goes out as a binder. Codes 2, 3 and
 * 4 put nothing in reply.
 */
package com.calvotro.sdk.v3.payment.client.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.handler.IDisposable;
import com.calvotro.sdk.v3.payment.client.listener.ConfigureReaderListener;
import com.calvotro.sdk.v3.payment.client.listener.DeviceInfoListener;
import com.calvotro.sdk.v3.payment.client.listener.KernelConfigListener;
import com.calvotro.sdk.v3.payment.client.model.DeviceConfig;
import com.calvotro.sdk.v3.payment.client.model.ProfileEntry;
import com.calvotro.sdk.v3.payment.client.model.ProfileInfo;
import com.calvotro.sdk.v3.payment.client.model.SettingsInfo;
import com.calvotro.sdk.v3.payments.MerchantInfo;

import java.util.List;
import java.util.Map;

/**
 * Method order here differs from the transaction codes; for example, code 1 calls getConfiguration
 * and code 16 calls setProfile, as fixed by the switch in onTransact.
 */
public interface ConfigurationService extends IInterface {
   DeviceConfig getDeviceConfig() throws RemoteException;

   MerchantInfo getMerchantInfo() throws RemoteException;

   /**
    * The stub hands this map straight to Parcel.writeMap, so every key and value must be a type
    * that Parcel.writeValue can write, or the reply fails with a RuntimeException.
    */
   Map getProperties() throws RemoteException;

   void setProfile(String profile) throws RemoteException;

   SettingsInfo getSettings() throws RemoteException;

   void addListener(ConfigureReaderListener listener) throws RemoteException;

   boolean isEnabled() throws RemoteException;

   void setStatusCallback(KernelConfigListener listener) throws RemoteException;

   /**
    * Served by code 14, which reads the feature name as the only argument before calling.
    */
   boolean hasFeature(String feature) throws RemoteException;

   ProfileInfo getConfiguration() throws RemoteException;

   boolean isTestMode() throws RemoteException;

   IDisposable createSession(DeviceInfoListener listener) throws RemoteException;

   /**
    * Sent with writeTypedList, so each element is written through its own writeToParcel after the
    * element count.
    */
   List<ProfileEntry> getProfiles() throws RemoteException;

   String getVersion() throws RemoteException;

   void configureReader(ConfigureReaderListener listener) throws RemoteException;

   boolean h() throws RemoteException;

   /**
    * Holds no fields of its own; concrete services extend it and implement the sixteen methods
    * declared above.
    */
   public abstract static class ConfigurationServiceStub extends Binder implements ConfigurationService {
      public ConfigurationServiceStub() {
         // attachInterface binds this descriptor for local lookup, and every case checks the same
         // string with enforceInterface. Changing it in one place only makes every call fail that
         // check with a SecurityException.
         this.attachInterface(this, "com.calvotro.sdk.v3.payment.client.service.IConfigurationService");
      }

      public boolean onTransact(int i, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(i) {
         case 1:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IConfigurationService");
            ProfileInfo configuration = this.getConfiguration();
            reply.writeNoException();
            // A leading 1 tells the reader that a ProfileInfo follows, and a lone 0 stands for
            // null. The flag 1 passed to writeToParcel is
            // Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
            if(configuration != null) {
               reply.writeInt(1);
               configuration.writeToParcel(reply, 1);
               return true;
            } else {
               reply.writeInt(0);
               return true;
            }
         case 2:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IConfigurationService");
            // Codes 2 to 4 each read one listener binder, call the method and write nothing to
            // reply.
            this.addListener(ConfigureReaderListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 3:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IConfigurationService");
            this.configureReader(ConfigureReaderListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 4:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IConfigurationService");
            this.setStatusCallback(KernelConfigListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 5:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IConfigurationService");
            IDisposable session = this.createSession(DeviceInfoListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            // The session is returned as a binder object after the status, not as copied data.
            reply.writeStrongBinder(session.asBinder());
            return true;
         case 6:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IConfigurationService");
            SettingsInfo settings = this.getSettings();
            reply.writeNoException();
            // Same presence-int encoding as code 1, applied to SettingsInfo.
            if(settings != null) {
               reply.writeInt(1);
               settings.writeToParcel(reply, 1);
               return true;
            } else {
               reply.writeInt(0);
               return true;
            }
         case 7:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IConfigurationService");
            List<ProfileEntry> profiles = this.getProfiles();
            reply.writeNoException();
            // A null list is written as a count of -1, which reads back as null rather than as an
            // empty list.
            reply.writeTypedList(profiles);
            return true;
         case 8:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IConfigurationService");
            DeviceConfig deviceConfig = this.getDeviceConfig();
            reply.writeNoException();
            if(deviceConfig != null) {
               reply.writeInt(1);
               deviceConfig.writeToParcel(reply, 1);
               return true;
            } else {
               reply.writeInt(0);
               return true;
            }
         case 9:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IConfigurationService");
            boolean enabled = this.isEnabled();
            reply.writeNoException();
            // The byte is widened to an int on write, so true arrives as 1 and false as 0.
            byte enabledFlag;
            if(enabled) {
               enabledFlag = 1;
            } else {
               enabledFlag = 0;
            }

            reply.writeInt(enabledFlag);
            return true;
         case 10:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IConfigurationService");
            boolean testMode = this.isTestMode();
            reply.writeNoException();
            byte testModeFlag;
            if(testMode) {
               testModeFlag = 1;
            } else {
               testModeFlag = 0;
            }

            reply.writeInt(testModeFlag);
            return true;
         case 11:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IConfigurationService");
            MerchantInfo merchantInfo = this.getMerchantInfo();
            reply.writeNoException();
            // Same presence-int encoding, here for MerchantInfo; a null result is sent as the
            // single int 0.
            if(merchantInfo != null) {
               reply.writeInt(1);
               merchantInfo.writeToParcel(reply, 1);
               return true;
            } else {
               reply.writeInt(0);
               return true;
            }
         case 12:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IConfigurationService");
            String version = this.getVersion();
            reply.writeNoException();
            // A null version string is written as a length of -1.
            reply.writeString(version);
            return true;
         case 13:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IConfigurationService");
            Map properties = this.getProperties();
            reply.writeNoException();
            // writeMap writes the entry count, then each key and value through writeValue; a null
            // map is written as -1.
            reply.writeMap(properties);
            return true;
         case 14:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IConfigurationService");
            boolean featureAvailable = this.hasFeature(data.readString());
            reply.writeNoException();
            byte featureFlag;
            if(featureAvailable) {
               featureFlag = 1;
            } else {
               featureFlag = 0;
            }

            reply.writeInt(featureFlag);
            return true;
         case 15:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IConfigurationService");
            // The reply is a status followed by the result of h() as an int flag.
            boolean hResult = this.h();
            reply.writeNoException();
            byte hFlag;
            if(hResult) {
               hFlag = 1;
            } else {
               hFlag = 0;
            }

            reply.writeInt(hFlag);
            return true;
         case 16:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IConfigurationService");
            // Unlike codes 2 to 4, this call writes a status with no value, so the caller gets an
            // empty success reply.
            this.setProfile(data.readString());
            reply.writeNoException();
            return true;
         // IBinder.INTERFACE_TRANSACTION
         case 1598968902:
            // Answers with the bare descriptor and no status header.
            reply.writeString("com.calvotro.sdk.v3.payment.client.service.IConfigurationService");
            return true;
         default:
            // Any code not listed goes to Binder.onTransact, which returns false for codes it does
            // not know.
            return super.onTransact(i, data, reply, flags);
         }
      }

      public IBinder asBinder() {
         return this;
      }
   }
}
