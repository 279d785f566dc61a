/*
 * Exception carrying the failing kernel message status, whose text also becomes its message.
 */
package com.calvotro.kernel.rpc

class RpcException(val error: KernelMessage.MessageStatus) :
    Exception(error.toString())
