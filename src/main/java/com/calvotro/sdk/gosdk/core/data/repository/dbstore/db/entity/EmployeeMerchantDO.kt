/*
 * Room entity holding one employee's details per merchant, together with an access token.
 * updateFromEmployeeInfoResponse merges profile fields from an EmployeeDetailsResponse into a new
 * instance, and toEmployeeInfoResponse turns a stored row back into that response type.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.calvotro.sdk.gosdk.core.data.model.EmployeeDetailsResponse
import com.calvotro.sdk.gosdk.core.data.model.PermissionResponse

/**
 * Because the key is the pair, the same employee under two merchants is stored as two rows, and
 * BaseDao.insertOrUpdate matches rows on both ids.
 */
@Entity(
    tableName = "employee_merchant_data",
    primaryKeys = ["employeeId", "merchantId"]
)
data class EmployeeMerchantDO(
    val employeeId: String,
    val merchantId: String,
    val accessToken: String,

    val employee_name: String? = null,
    val employee_nickname: String? = null,
    val employee_email: String? = null,
    val isOwner: Boolean = false,
    val systemRole: String? = null,
    val roleName: String? = null, // name mapped in Role Object
    @ColumnInfo(name = "permissions")
    val permissions: List<PermissionResponse>? = null
) {
    /**
     * Returns a copy and leaves this instance unchanged. employeeId, merchantId, accessToken and
     * permissions are carried over as they were. A null isOwner becomes false. roleName takes the
     * first role's name, so it becomes null when roles is null or its elements list is empty.
     */
    fun updateFromEmployeeInfoResponse(employeeDetailsResponse: EmployeeDetailsResponse): EmployeeMerchantDO {
        val employee_name = employeeDetailsResponse.name
        val employee_nickname = employeeDetailsResponse.nickname
        val employee_email = employeeDetailsResponse.email
        val isOwner = employeeDetailsResponse.isOwner ?: false
        val systemRole = employeeDetailsResponse.role
        val roleName = employeeDetailsResponse.roles?.elements?.firstOrNull()?.name

        return this.copy(
            employee_name = employee_name,
            employee_nickname = employee_nickname,
            employee_email = employee_email,
            isOwner = isOwner,
            systemRole = systemRole,
            roleName = roleName
        )
    }

    /**
     * roles is set to null because only roleName is stored. href is rebuilt from the ids:
     * merchantId m1 with employeeId e1 gives /merchants/m1/employees/e1.
     */
    fun toEmployeeInfoResponse(): EmployeeDetailsResponse {
        return EmployeeDetailsResponse(
            id = this.employeeId,
            name = this.employee_name,
            nickname = this.employee_nickname,
            email = this.employee_email,
            role = this.systemRole,
            isOwner = this.isOwner,
            roles = null,
            href = "/merchants/${this.merchantId}/employees/${this.employeeId}"
        )
    }
}
