package com.jallatix.marathon.model;

/** A changed family-run sign-up as sent to the server (the sign-up keeps its id): the same shape as MaraFamilyBean. */
public class MaraFamilyEditBean extends MaraFamilyBean {
}
