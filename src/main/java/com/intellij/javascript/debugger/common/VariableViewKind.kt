/*
 * Kind string that ties the descriptor to its serializer lookup.
 */
@file:JvmName("VariableViewDescriptorKt")

package com.intellij.javascript.debugger.common

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
const val VARIABLE_VIEW_KIND: String = "VariableView"
