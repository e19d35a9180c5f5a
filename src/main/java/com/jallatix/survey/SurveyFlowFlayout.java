/*
 * Declares an empty public class with no fields or methods.
 */
package com.jallatix.survey;

public class SurveyFlowFlayout {}
