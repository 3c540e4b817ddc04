/*
 * An empty class that declares no fields or methods of its own.
 */
package com.nordetix.livewp.program;

public class DrawRectProgram {
}
