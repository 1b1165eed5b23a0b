/*
 * Declares an empty UNO interface that adds no methods to XInterface.
 */
package de.quaradex.oocom.comp;

import com.sun.star.uno.XInterface;

public interface XJudasComponent extends XInterface
{
}
