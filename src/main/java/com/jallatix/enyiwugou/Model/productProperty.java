package com.jallatix.enyiwugou.Model;

import java.io.Serializable;

/**
 * One entry of a product's property list (productJson.propertyList). No screen reads its
 * values, so it holds none; it is Serializable because productJson is passed between screens.
 */
public class productProperty implements Serializable {
}
