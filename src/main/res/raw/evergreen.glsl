varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;

void main()
{
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    // yellowed: blue taken down, red and green lifted
    lowp vec3 result = color.rgb * vec3(1.04, 1.02, 0.78) + vec3(0.04, 0.03, 0.0);
    gl_FragColor = vec4(clamp(result, 0.0, 1.0), color.a);
}
