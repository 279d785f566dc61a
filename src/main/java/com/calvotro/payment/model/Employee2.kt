/*
 * Wraps an employee id, with equality, hashing and printing all based on that id alone.
 */
package com.calvotro.payment.model

/**
 * Employee
 */
class Employee2(val id: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Employee2) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "Employee(id=$id)"
    }

    /**
     * Returns id as is, since it is non-null.
     */
    fun getIdIfPresent(): String = id
}
