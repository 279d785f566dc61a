/*
 * Has no members, so an instance holds no state of its own.
 */
package com.calvotro.core.api.nexo;

public class TerminalManagementComponent {
}
