/*
 * Holds an employee record that Gson can fill from JSON, with the role key mapped to roleName, and
 * that Android can pass between components as a Parcel. Equality and hashing use all five fields,
 * and getMaskedEmail derives a partly hidden email for display. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order, because a Parcel is read back by
 * position.
 */
package com.calvotro.sdk.gosdk.android_core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class Employee(
    open val id: String, open val name: String? = null, open val nickname: String? = null, open val email: String? = null,
    @SerializedName("role") open val roleName: String? = null
) : Parcelable {
    override fun equals(other: Any?): Boolean = when {
        other === this -> true
        other !is Employee -> false
        else -> with(other) {
            id == this@Employee.id && name == this@Employee.name && nickname == this@Employee.nickname && email == this@Employee.email &&
                    roleName == this@Employee.roleName
        }
    }

    /**
     * Nullable fields hash through Kotlin's hashCode extension, which gives 0 for null, so a
     * missing name still gives a stable hash that agrees with equals.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + nickname.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + roleName.hashCode()
        return result
    }

    /**
     * Returns null when email is null, and returns the email unchanged when it has no '@' or
     * starts with it.
     */
    fun getMaskedEmail() = email?.let {
        when (val atIndex = it.indexOf("@")) {
            in 1..Int.MAX_VALUE -> {
                val userName = it.substring(0, atIndex).trim { ch -> ch <= ' ' }
                when (userName.length) {
                    in 2..3
                    -> StringBuilder().apply {
                        append(userName[0])
                        append("*")
                        if (userName.length > 2) {
                            append(userName[userName.length - 1])
                        }
                        append(it.substring(atIndex))
                    }.toString()
                    else -> it.replace(Regex("(?<=.{2}).(?=[^@]+@)"), "*")
                }
            }
            else -> it
        }
    }

    override fun describeContents(): Int {
        return 0 // Nothing special
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(nickname)
        dest.writeString(email)
        dest.writeString(roleName)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's Parcel
     * machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<Employee> {
        override fun createFromParcel(parcel: Parcel): Employee {
            return Employee(
                parcel.readString()!!,         // id
                parcel.readString(),           // name
                parcel.readString(),           // nickname
                parcel.readString(),           // email
                parcel.readString()            // role
            )
        }

        override fun newArray(size: Int): Array<Employee?> {
            return arrayOfNulls(size)
        }
    }
}
